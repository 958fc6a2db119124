/*
 * Runs uploads on one background HandlerThread: the public flush methods post a message, and its
 * handler checks the send conditions before asking the ISender to send. A FLUSH_QUEUE message
 * sends instant data and then regular data, while FLUSH_INSTANT sends only instant data. The
 * server URL, flush interval and network policy are read from the holder's Config when they are
 * used. Delayed flushes are coalesced, so a burst of non-instant calls leads to one upload.
 */
package com.dalmeto.android.echotracker.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.sender.ISender;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.NetworkUtils;

public class MessageReporter {
  private static final String TAG = "MessageReporter";
  private static final int FLUSH_QUEUE = 1;
  private static final int FLUSH_INSTANT = 2;

  private MessageWorker mMessageWorker;
  private Context mContext;
  private ContextHolder mContextHolder;
  private ISender mSender;

  public MessageReporter(ContextHolder contextHolder, ISender sender) {
    this.mContextHolder = contextHolder;
    this.mContext = contextHolder.getContext();
    this.mMessageWorker = new MessageWorker();
    this.mSender = sender;
  }

  /** Upload queue data. */
  public void flush() {
    // Message.obtain takes a Message from the pool; the handler thread runs both sends for it.
    Message message = Message.obtain();
    message.what = FLUSH_QUEUE;
    mMessageWorker.sendMessage(message);
  }

  public void flushInstantEvent() {
    Message message = Message.obtain();
    message.what = FLUSH_INSTANT;
    mMessageWorker.sendMessage(message);
  }

  /**
   * An instant call posts right away with no coalescing. A non-instant call waits flushInterval
   * (15000 ms by default) and is dropped if a FLUSH_QUEUE is already pending.
   */
  public void flushMessageEvent(boolean instant) {
    Message message = Message.obtain();
    message.what = FLUSH_QUEUE;
    if (instant) {
      mMessageWorker.sendMessage(message);
    } else {
      long delay = mContextHolder.getConfig().getFlushInterval();
      mMessageWorker.sendMessageOnce(message, delay);
    }
  }

  private void sendData(boolean instant) {
    // A failed check skips this send, and nothing here schedules a retry.
    if (!checkSendCondition()) {
      return;
    }
    mSender.doSend(instant);
  }

  private boolean checkSendCondition() {
    // Url为空
    if (TextUtils.isEmpty(mContextHolder.getConfig().getServerUrl())) {
      ETLog.e("serverUrl is empty");
      return false;
    }

    // 无网络
    if (!NetworkUtils.isNetworkAvailable(mContext)) {
      ETLog.e("network invalidation");
      return false;
    }

    // 是否符合 NetworkType 上传条件
    String networkType = NetworkUtils.networkType(mContext);
    int networkConditions = mContextHolder.getConfig().getNetworkTypePolicy();
    // The policy is a NetworkType bitmask, TYPE_ALL by default.
    boolean isShouldFlush = NetworkUtils.isShouldFlush(networkType, networkConditions);
    if (!isShouldFlush) {
      ETLog.e(TAG, String.format("Invalid NetworkType = %s", networkType));
      return false;
    }
    return true;
  }

  private class MessageWorker {
    private final Object mHandlerLock = new Object();
    private Handler mHandler;

    MessageWorker() {
      // The thread is started before getLooper is called, so a looper exists when the handler is
      // created.
      final HandlerThread thread = new HandlerThread("MessageWorker", 5);
      thread.start();
      mHandler = new MessageHandler(thread.getLooper());
    }

    void sendMessage(Message message) {
      synchronized (mHandlerLock) {
        if (mHandler == null) {
          ETLog.e(TAG, "Dead worker dropping a message: " + message.what);
        } else {
          mHandler.sendMessage(message);
        }
      }
    }

    void sendMessageOnce(Message message, long delay) {
      synchronized (mHandlerLock) {
        if (mHandler == null) {
          ETLog.e(TAG, "Dead worker dropping a message: " + message.what);
        } else if (!mHandler.hasMessages(message.what)) {
          mHandler.sendMessageDelayed(message, delay);
        }
      }
    }

    private class MessageHandler extends Handler {

      MessageHandler(Looper looper) {
        super(looper);
      }

      @Override
      public void handleMessage(Message msg) {
        try {
          switch (msg.what) {
            case FLUSH_QUEUE:
              // 即时数据
              MessageReporter.this.sendData(true);
              // 业务数据
              MessageReporter.this.sendData(false);
              break;
            case FLUSH_INSTANT:
              MessageReporter.this.sendData(true);
              break;
          }
        } catch (RuntimeException e) {
          ETLog.printStackTrace(e);
        }
      }
    }
  }
}

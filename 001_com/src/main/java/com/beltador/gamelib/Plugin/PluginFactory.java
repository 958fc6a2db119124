/*
 * Registry of plugin class names keyed by integer id, read from the asset u8_plugin_config.xml.
 * getPlugin creates a configured class by reflection, or, when the id is not listed, returns a
 * built-in default for USER, PAY and 4. loadPluginInfo has to run before getPlugin for configured
 * classes to be used, and isRePack reports whether any entry was loaded.
 */
package com.beltador.gamelib.Plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.AbsPay;
import com.beltador.gamelib.Plugin.base.AbsUser;
import com.beltador.gamelib.Plugin.base.IPlugin;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ResUtils;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PluginFactory {
    private static PluginFactory mInstance;
    /**
     * Filled only by loadPluginInfo. A repeated id replaces the earlier class name.
     */
    private Map<Integer, String> mSupportedPlugins = new HashMap<>();

    public static PluginFactory getInstance() {
        if (mInstance == null) {
            mInstance = new PluginFactory();
        }
        return mInstance;
    }

    public boolean isRePack() {
        return !mSupportedPlugins.isEmpty();
    }

    /**
     * Returns null when the listed name is empty, the class is missing, or both instantiation
     * attempts fail. It also returns null for unlisted ids other than USER (1), PAY (2) and 4, for
     * example 8 or 16.
     */
    public IPlugin getPlugin(int key) {
        IPlugin plugin = null;
        if (mSupportedPlugins.containsKey(key)) {
            Class classObject = null;
            String pName = mSupportedPlugins.get(key);
            PGLog.d("plugin name = " + pName);
            try {
                if (TextUtils.isEmpty(pName)) {
                    return null;
                }
                classObject = Class.forName(pName);
            } catch (ClassNotFoundException e) {
                PGLog.d("plugin error1: " + e);
                return null;
            }
            try {
                // Any failure here, including a class that is not an IPlugin, retries through the
                // declared no-arg constructor. If that also fails, both exceptions are logged and
                // plugin stays null.
                plugin = (IPlugin) classObject.newInstance();
            } catch (Exception ex) {
                try {
                    Constructor<?> constructor = classObject.getDeclaredConstructor();
                    plugin = (IPlugin) constructor.newInstance();
                } catch (Exception ex2) {
                    PGLog.d("plugin error2  = " + ex2.getMessage());
                    PGLog.w(ex2);
                    PGLog.d("plugin error3  = " + ex.getMessage());
                    PGLog.w(ex);
                }
            }

        } else {
            switch (key) {
                case PluginManager.USER: {
                    // Anonymous subclasses with no overrides, so the abstract bases' own behavior
                    // is used.
                    plugin = new AbsUser() {
                    };
                    break;
                }
                case PluginManager.PAY: {
                    plugin = new AbsPay() {
                    };
                    break;
                }
                case 4: {
                    // The default share plugin answers every share with ret 0 "Default callback"
                    // and supports no extra method.
                    plugin = new IShare() {
                        @Override
                        public void share(ShareData data) {
                            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", new BaseResult(0, "Default callback"));
                        }

                        @Override
                        public boolean isSupportMethod(String methodName) {
                            return false;
                        }
                    };
                    break;
                }
            }
        }
        return plugin;
    }

    /**
     * Reads the attributes of each plugin start tag by position, first as the class name and
     * second as the numeric id. For example, <plugin name="a.B" id="4"/> maps 4 to "a.B". A parse
     * or number error stops reading, but entries already read remain.
     */
    public void loadPluginInfo(Context context) {
        String xmlStr = ResUtils.getAssetConfigs(context, "u8_plugin_config.xml");
        // A missing asset leaves the map empty, so every lookup uses the built-in defaults and
        // isRePack is false.
        if (xmlStr == null) {
            PGLog.e("fail to load plugin_config.xml");
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xmlStr));

            int eventType = parser.getEventType();
            //文档未结束
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("plugin".equals(name)) {
                            String pName = parser.getAttributeValue(0);
                            int id = Integer.parseInt(parser.getAttributeValue(1));
                            PGLog.d("Curr Supported Plugin: " + id + "; name:" + pName);
                            mSupportedPlugins.put(id, pName);
                        }
                        break;
                }
                eventType = parser.next();//获取下一个事件
            }

        } catch (Exception e) {
            PGLog.d("login Plugin error: " + e.getMessage());
            PGLog.w(e);
        }
    }
}

/*
 * Hosts one permission request whose permission name, request code and serializable policy come
 * from the launch intent. onCreate asks the policy whether to request the permission. If not, it
 * reports a denial at once. On either path the policy's onPermissionResult runs first, then the
 * result is broadcast through PermissionBroadcastReceiver, and then the activity finishes.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.app.Activity
import android.os.Bundle

import com.dalmeto.sdk.scanlogin.internal.Slog

class PermissionRequestActivity : Activity() {

  private val permission: String by lazy {
    // This throws if the launch intent has no "permission" extra.
    intent.getStringExtra("permission")!!
  }

  private val requestCode: Int by lazy {
    // 0x1234 is used when the launcher supplies no code.
    intent.getIntExtra("request_code", 0x1234)
  }

  private val policy: PermissionRequestPolicy by lazy {
    intent.getSerializableExtra("request_policy") as PermissionRequestPolicy
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Slog.i("requestPolicy=$policy")
    if (policy.shouldRequestPermission(this, permission)) {
      policy.requestPermissions(this, arrayOf(permission), requestCode)
    } else {
      //不申请权限, 直接按拒绝回调
      val permissions = arrayOf(permission)
      // -1 is PackageManager.PERMISSION_DENIED, so the single permission is reported as denied.
      val grantResults = IntArray(1) { -1 }
      policy.onPermissionResult(this, requestCode, permissions, grantResults)
      PermissionBroadcastReceiver.post(
        this, requestCode, permissions, grantResults
      )
      finish()
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Results for any other request code are ignored, and the activity stays open.
    if (requestCode == this.requestCode) {
      policy.onPermissionResult(this, requestCode, permissions, grantResults)
      PermissionBroadcastReceiver.post(
        this, requestCode, permissions, grantResults
      )
      finish()
    }
  }

}

package com.dalmeto.permission.service

/**
 * Route strings that PermissionRouter.accept compares with request.api, one per handler. The
 * notification-settings route sits under the notification path, while all the others sit under
 * permission.
 */
const val PERMISSION_REQUEST: String = "papersdk://api/permission/request"

const val PERMISSION_CHECK: String = "papersdk://api/permission/check"

const val PERMISSION_COMPLIANCE_REQUEST: String = "papersdk://api/permission/compliancerequest"

const val PERMISSION_SETTING: String = "papersdk://api/permission/opensettings"

const val PERMISSION_NOTIFICATION_SETTING: String = "papersdk://api/notification/setting"

const val PERMISSION_SHOULD_SHOW: String = "papersdk://api/permission/shouldshowrationale"

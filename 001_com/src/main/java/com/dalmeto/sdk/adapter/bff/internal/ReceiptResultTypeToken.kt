/*
 * Gives Gson the full generic type for parsing a receipt Result.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result

internal class ReceiptResultTypeToken : TypeToken<Result<Receipt>>() {
}

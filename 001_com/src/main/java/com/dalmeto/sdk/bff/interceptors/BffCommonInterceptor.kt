/*
 * Adds values named by annotations on the Retrofit service method to each request, then reports
 * usage of the DOID after the response arrives. intercept reads the Retrofit Invocation tag to
 * find the called method, and parseAnnotationParams turns the DOID, ClientId and Lang annotations
 * into name/value pairs. Those pairs go into the query string or the form body, depending on the
 * request's method and body. The top-level extensions look up annotations on the method first and
 * then on its declaring interface, and they fetch the DOID from the client's builder.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.annotations.ClientId
import com.dalmeto.sdk.bff.annotations.DOID
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.bff.annotations.Lang
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException
import java.lang.reflect.Method

class BffCommonInterceptor(val client: BffClient = Bff.client) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request must come from Retrofit so that it carries an Invocation tag; a request
        // built by hand without one throws here.
        val invocation = request.tag(Invocation::class.java)!!
        val method = invocation.method()
        val builder = request.newBuilder()

        val extraParams = parseAnnotationParams(client, method)
        if (extraParams.isNotEmpty()) {
            // GET requests, and requests with a non-form body, get the values as query parameters,
            // replacing any with the same name; otherwise they are appended to the form body.
            val body = request.body
            // A body whose length is unknown (contentLength -1) counts as non-empty, so it also
            // takes the query path. A POST with an empty non-form body falls to the else branch,
            // and that body is replaced by a form body.
            if (request.method == "GET" ||
                (body != null && body !is FormBody && body.contentLength() != 0L)
            ) {
                val url = request.url.newBuilder()
                extraParams.forEach {
                    url.setQueryParameter(it.key, it.value.toString())
                }
                builder.url(url.build())
            } else {
                val b = FormBody.Builder()
                (body as? FormBody)?.let { form ->
                    for (i in 0 until form.size) {
                        // Existing fields are copied already encoded so they are not encoded a
                        // second time; only the added values go through add(), which encodes them.
                        b.addEncoded(form.encodedName(i), form.encodedValue(i))
                    }
                }
                extraParams.forEach {
                    b.add(it.key, it.value.toString())
                }
                builder.method(request.method, b.build())
            }
        }

        // The report is launched only after proceed returns, so it runs for each request that
        // completes, on Bff.bffScope, and does not delay the return. When no doidUsage is
        // configured, nothing is reported.
        val response: Response = chain.proceed(builder.build())

        // 上报统计信息
        val noReport: Any? = method.annotation<DoidNoReport>()
        if (noReport == null) {
            Bff.bffScope.launch {
                client.builder.doidUsage?.use(client.getDoid(), response)
            }
        }
        return response
    }

    /**
     * Each annotation's name attribute is the key, and a pair is added only when the client
     * supplies a non-null value. If two annotations use the same name, the later one in the order
     * DOID, ClientId, Lang wins.
     */
    private fun parseAnnotationParams(client: BffClient, method: Method): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        method.annotation<DOID>()?.also {
            client.getDoid()?.also { doid ->
                map[it.name] = doid
            }
        }

        method.annotation<ClientId>()?.also {
            client.builder.clientId?.also { clientId ->
                map[it.name] = clientId
            }
        }

        method.annotation<Lang>()?.also {
            client.builder.lang?.create()?.also { lang ->
                map[it.name] = lang
            }
        }
        return map
    }
}

fun Request.invokeMethod(): Method? {
    val invocation = tag(Invocation::class.java)
    return invocation?.method()
}

/**
 * Any exception during the lookup turns into null, so a missing or unreadable annotation behaves
 * the same as an absent one.
 */
inline fun <reified A : Annotation> Method.annotation(): A? {
    return runCatching {
        getAnnotation(A::class.java)
            ?: declaringClass?.getAnnotation(A::class.java)
    }.getOrNull()
}

inline fun <reified A : Annotation> Request.annotation(): A? {
    return invokeMethod()?.annotation()
}

/**
 * Runs the configured DOID factory each time it is called, so the parameter value and the reported
 * value are obtained separately; returns null when no DOID factory is set.
 */
fun BffClient.getDoid(): String? {
    return builder.doid?.create()
}

/*
 * Runs BffClient against a MockWebServer whose dispatcher checks each request the way the server
 * side would. It rebuilds the HMAC-MD5 signature, derives the cipher key from the request's
 * timestamp, decrypts the data field, and answers with encrypted data. A Retrofit service made by
 * the client gets the decrypted reply. When the connection drops, the service gets an error result
 * rather than an exception.
 */
package com.dalmeto.sdk.bff

import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BffClientTest {
    interface EchoService {
        @FormUrlEncoded
        @POST("/v1/echo")
        fun echo(@Field("name") name: String): Call<Result<Map<String, Any>>>
    }

    /**
     * JUnit makes a new instance for each test, so each test has its own server, which tearDown
     * shuts down.
     */
    private val server = MockWebServer()

    private fun client(): BffClient = BffClient.Builder()
        .setAesKey(AES_KEY).setAppKey(APP_KEY).setAppId(APP_ID).setClientId("c1")
        .setSignType("hmac").setLang("en").setDoid("D-1")
        .setBaseUrl(server.url("/").toString())
        .build()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun signsEncryptsAndDecrypts() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The form body is put behind a placeholder URL so HttpUrl decodes its name=value
                // pairs.
                val form = ("http://h/?" + request.body.readUtf8()).toHttpUrl()
                val fields = form.queryParameterNames.associateWith { form.queryParameter(it)!! }
                // The signed string is every field except sign and data, sorted by name and joined
                // as "a=1&b=2". A wrong sign gets code 401, which fails the check for code 0.
                val signed = fields.filterKeys { it != "sign" && it != "data" }.toSortedMap()
                    .map { "${it.key}=${it.value}" }.joinToString("&")
                if (Digest.hmacMd5(signed, APP_KEY) != fields["sign"]) return MockResponse().setBody("""{"code":401}""")
                // The key depends on the timestamp field: encryptParams and joinKeyString take it
                // with the AES key and app id, and the MD5 of the joined string keys the cipher.
                val ts = fields.getValue("timestamp").toLong()
                val params = Bff.encryptParams(AES_KEY, APP_ID, ts)
                val encrypt = params.newEncrypt(Digest.md5(params.joinKeyString(AES_KEY, APP_ID, ts)))
                val data = JsonParser.parseString(encrypt.decrypt(fields.getValue("data"))).asJsonObject
                // DOID is read from the decrypted data, so the client's doid travels only inside
                // the encrypted field.
                val answer = """{"echo":"${data["name"].asString}","doid":"${data["DOID"].asString}"}"""
                return MockResponse().setBody("""{"code":0,"data":"${encrypt.encrypt(answer)}"}""")
            }
        }
        val result = client().create(EchoService::class.java).echo("nikki").execute().body()!!

        val body = server.takeRequest().body.readUtf8()
        // The name never appears in plain form in the sent body.
        assertFalse(body.contains("nikki"))
        assertEquals(0, result.code)
        assertEquals("nikki", result.data!!["echo"])
        assertEquals("D-1", result.data!!["doid"])
    }

    @Test
    fun networkFailureGivesErrorCode() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        val result = client().create(EchoService::class.java).echo("nikki").execute().body()!!

        // The dropped connection gives a body with code -12, error set and the network error text.
        assertEquals(-12, result.code)
        assertTrue(result.error)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pppc_bff_network_error), result.info)
    }

    companion object {
        private const val AES_KEY = "a12231e98423790fa70c83313aaf2de8"
        private const val APP_KEY = "k3y"
        private const val APP_ID = "1001"

        init {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }
}

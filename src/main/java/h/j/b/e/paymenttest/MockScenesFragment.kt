/*
 * Lists mock scenes for second-payment testing, fetched from a test server, and lets the tester
 * replay a scene's recorded responses. onViewCreated calls loadScenes, which fetches the scene
 * list on the IO scheduler and then, on the main thread, adds one button per scene to
 * containerLayout. Tapping a scene button calls runScene, which fetches that scene's "data" array
 * and passes it to showMockResponses. That method appends a URL label for each mock entry,
 * followed by one "Push Response" button per recorded response; each button opens
 * AEPaymentSecondFragment with that response. If either request fails, a toast is shown instead.
 */
package h.j.b.e.paymenttest

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.module.payment.debug.R
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.util.ToastUtil
import com.welteria.module.payment.second.AEPaymentSecondFragment
import com.welteria.module.payment.test.EasyOkHttp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MockScenesFragment : ViewBuilderFragment() {

    @SuppressLint("CheckResult")
    fun loadScenes(){
        Observable.create<List<PaymentSceneFragment.Scene>>{ emitter ->
            val response = EasyOkHttp.request("http://203.0.113.10:8080/payment/scenes")
            // An unsuccessful response becomes an error, which routes to the toast handler below
            // rather than building any buttons.
            if(response.isSuccessful){
                val jsonObject  = JSON.parseObject(response.body())
                val scenes : MutableList<PaymentSceneFragment.Scene> = mutableListOf()
                jsonObject.getJSONArray("scenes").forEach {scene_json ->
                    var scene = PaymentSceneFragment.Scene("", "", false)
                    if(scene_json is JSONObject) {
                        // The promotion flag is always false here because this list never reads
                        // hasPromotion.
                        scene = PaymentSceneFragment.Scene(scene_json.getString("name"), scene_json.getString("id"), false)
                    }
                    scenes.add(scene)
                }

                emitter.onNext(scenes)
            }else{
                emitter.onError(Exception("request error"))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({scenes -> run{

                // containerLayout must be a LinearLayout in fragment_mock_scenes, since buttons
                // are appended to it in order.
                val container = view?.findViewById<View>(R.id.containerLayout) as LinearLayout

                // Test scene configurations
                scenes.forEach { scene ->
                    val button = createButton(scene.name?:"NULL")
                    // The tag keeps the scene on its button, and the click listener captures the
                    // same scene.
                    button.tag = scene
                    button.setOnClickListener { runScene(scene) }
                    container.addView(button)
                }

            }}, {
                    // The request's exception message is preferred, and the fixed text is used
                    // only when that message is null.
                    throwable -> ToastUtil.show(context, throwable.message?:"mock.service.example request error!", 1)
            })
    }

    fun showMockResponses(responses : JSONArray){
        responses.forEach(){mock_json ->
            val mockObject = mock_json as JSONObject
            val url = mockObject.getString("url")
            val success_responses = mockObject.getJSONArray("responses")
            // Entries with a null or empty url, or with no responses, are skipped and add nothing
            // to the screen.
            if(url != null && url.isNotEmpty() && !success_responses.isNullOrEmpty()){
                // If the view is gone, only this entry is skipped through return@forEach, and the
                // loop moves on to the next one.
                val container = view?.findViewById<LinearLayout>(R.id.containerLayout)?:return@forEach
                container.addView(createTextView(url))
                success_responses.forEach { response ->
                    val button = createButton("Push Response")
                    button.setOnClickListener {
                        // Each response is serialized back to JSON text and passed as UTF-8 bytes,
                        // together with an empty header map.
                        val fragment = AEPaymentSecondFragment.newInstance(HashMap<String, String>(), response.toString().toByteArray(), null)
                        // Adding the transaction to the back stack lets Back return to this list
                        // of responses.
                        fragmentManager?.beginTransaction()?.replace(R.id.fragmentContainer, fragment, "AEPaymentSecondFragment")?.addToBackStack("AEPaymentSecondFragment")?.commit()
                    }
                    container.addView(button)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun runScene(scene: PaymentSceneFragment.Scene){
        Observable.create<JSONArray>{ emitter ->
            val response = EasyOkHttp.request("http://203.0.113.10:8080/payment/scene?id=" + scene.id)
            if(response.isSuccessful){
                emitter.onNext(JSON.parseObject(response.body()).getJSONArray("data"))
            }else{
                emitter.onError(Exception("request error"))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({showMockResponses(it)}, {throwable -> ToastUtil.show(context, throwable.message?:"startMockTest request error!", 1)})
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mock_scenes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts here, because the callbacks look up containerLayout through view, which
        // exists only after inflation.
        loadScenes()
    }


}

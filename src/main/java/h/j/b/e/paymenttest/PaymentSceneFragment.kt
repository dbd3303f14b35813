/*
 * Serves as the entry screen for front-payment test scenes. loadScenes makes one request that
 * returns both the scenes and the pay rules, then on the main thread adds a button per scene plus
 * a button that opens MockScenesFragment. Tapping a scene calls runScene, which fetches that
 * scene's "data" string and passes it through onSceneDataLoaded to openFrontPaymentTest, together
 * with the scene's hasPromotion flag and the full rule list. openFrontPaymentTest prepares
 * AEFrontPaymentTestFragment, registers a Back handler for it and swaps it into fragmentContainer.
 * Scene is also used by MockScenesFragment.
 */
package h.j.b.e.paymenttest

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import app.util.Logger
import app.module.payment.debug.R
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.util.ToastUtil
import com.welteria.module.payment.test.AEFrontPaymentTestFragment
import com.welteria.module.payment.test.AEGlobalPaymentTestActivity
import com.welteria.module.payment.test.EasyOkHttp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentSceneFragment  : ViewBuilderFragment() {

    /**
     * A pay rule parsed from the "payRules" array; all three fields may be null when keys are
     * absent.
     */
    data class PayRule(val name : String?=null, val id : String?=null, val value : String?=null)
    /**
     * A test scene parsed from the "scenes" array; hasPromotion decides how the front-payment test
     * is prepared.
     */
    data class Scene(val name : String?=null, val id : String?=null, val hasPromotion : Boolean = false)

    @SuppressLint("CheckResult")
    fun loadScenes(){
        /**
         * Both lists travel in a single Pair, so the UI is built only once both have parsed.
         */
        Observable.create<Pair<List<Scene>, List<PayRule>>>{ emitter ->
            val response = EasyOkHttp.request("http://203.0.113.10:8080/prepayment/scenes")
            if(response.isSuccessful){
                val jsonObject  = JSON.parseObject(response.body())
                val scenes : MutableList<Scene> = mutableListOf()
                jsonObject.getJSONArray("scenes").forEach {scene_json ->
                    var scene = Scene("", "", false)
                    if(scene_json is JSONObject) {
                        scene = Scene(scene_json.getString("name"), scene_json.getString("id"), scene_json.getBoolean("hasPromotion"))
                    }
                    scenes.add(scene)
                }

                val pay_rules : MutableList<PayRule> = mutableListOf()
                // Pay rules come from the same response body as the scenes.
                jsonObject.getJSONArray("payRules").forEach {rule_json ->
                    var rule = PayRule("", "", "")
                    if(rule_json is JSONObject) {
                        rule = PayRule(rule_json.getString("name"), rule_json.getString("id"), rule_json.getString("value"))
                    }
                    pay_rules.add(rule)
                }
                emitter.onNext(Pair(scenes, pay_rules))
            }else{
                emitter.onError(Exception("request error"))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({pair -> run{

                val scenes= pair.first
                val rules = pair.second
                val container = view?.findViewById<View>(R.id.containerLayout) as LinearLayout

                // Test scene configurations
                scenes.forEach { scene ->
                    val button = createButton(scene.name?:"NULL")
                    button.tag = scene
                    // Every scene button captures the same complete rule list, not a subset that
                    // belongs to that scene.
                    button.setOnClickListener { runScene(scene, rules) }
                    container.addView(button)
                }

                // Second payment test scene entry
                container.addView(createTextView("二次支付测试场景入口"))
                val mock_button = createButton("二次支付")
                mock_button.setOnClickListener {
                    // The second-payment screen is opened only from this button, which is added
                    // after all the scene buttons.
                    openMockScenes()
                }
                container.addView(mock_button)

            }}, {
                throwable -> ToastUtil.show(context, throwable.message?:"mock.service.example request error!", 1)
            })
    }

    fun openMockScenes(){
        val fragment = MockScenesFragment()
        // The transaction goes on the back stack, so Back returns to this scene list.
        fragmentManager?.beginTransaction()?.replace(R.id.fragmentContainer, fragment, "AEPaymentSceneTestFragment")?.addToBackStack("AEPaymentSceneTestFragment")?.commit()
    }

    fun onSceneDataLoaded( result:String, scene : Scene, rules : List<PayRule>){
        // toJSONString on a String logs it as a quoted, escaped JSON string literal.
        Logger.info("AEFrontPaymentSceneTestFragment", JSON.toJSONString(result))
        openFrontPaymentTest(result, scene.hasPromotion, rules) // create fragment
    }

    fun openFrontPaymentTest(result : String, hasPromotion : Boolean, rules : List<PayRule>) {
        val activity = context
        // This only proceeds when the host is AEGlobalPaymentTestActivity; with any other host,
        // the tap does nothing.
        if(activity is AEGlobalPaymentTestActivity){
            with(AEFrontPaymentTestFragment()){
                // The template is prepared before the fragment is committed, so it is set up
                // before the fragment attaches.
                this.prepareTemplate(result, hasPromotion, rules)

                // Tied to the test fragment's lifecycle: the callback pops only while that fragment
                // is started and goes when it is destroyed, leaving Back elsewhere alone.
                activity.onBackPressedDispatcher?.addCallback(this@with, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back pops the stack only when the test fragment is the current occupant
                        // of fragmentContainer.
                        if (this@PaymentSceneFragment.fragmentManager?.findFragmentById(R.id.fragmentContainer) == this@with) {
                            this@PaymentSceneFragment.fragmentManager?.popBackStack()
                        }
                    }
                })



                // The fragment is pushed onto the back stack under its own tag, so the pop above
                // returns to this scene list.
                this@PaymentSceneFragment.fragmentManager?.beginTransaction()?.replace(R.id.fragmentContainer, this, "AEFrontPaymentTestFragment")?.addToBackStack("AEFrontPaymentTestFragment")?.commit()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun runScene(scene: Scene, rules: List<PayRule>){
        Observable.create<String>{ emitter ->
            val response = EasyOkHttp.request("http://203.0.113.10:8080/prepayment/scene?id=" + scene.id)
            if(response.isSuccessful){
                // "data" is read as a string, and that raw text is what prepareTemplate receives.
                emitter.onNext(JSON.parseObject(response.body()).getString("data"))
            }else{
                emitter.onError(Exception("request error"))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({onSceneDataLoaded(it, scene, rules)}, {throwable -> ToastUtil.show(context, throwable.message?:"startMockTest request error!", 1)})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_scene, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts only once the view exists, because the success handler fills
        // containerLayout through view.
        loadScenes()
    }
}

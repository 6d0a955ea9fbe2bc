/*
 * Hosts a single fragment chosen at runtime on top of BaseActivity, with no title bar. The
 * companion launchers encode the fragment's class name, plus caller data, into an intent. On a
 * first creation the activity instantiates that class reflectively, passes it all intent extras as
 * arguments and installs it via FragmentUtils. onOperate and onBackPressed resolve the fragment
 * again through the simple class name tag and forward to it when it implements OperatListener.
 * Touches outside the focused EditText hide the soft keyboard.
 */
package com.velmevo.studyabroad.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.common.BaseActivity
import com.velmevo.studyabroad.listener.OperatListener
import com.velmevo.studyabroad.utils.FragmentUtils

class MoreActivity : BaseActivity(), OperatListener{
    private var dialogFlag: Boolean = false

    companion object {
        /**
         * Key under which every launcher stores the hosted fragment's class name; the same key is
         * read when loading, forwarding operations and handling back.
         */
        private var classExtraKey: String = "class"
        /**
         * Key for the boolean that only startFragmentForResultWithFlag writes.
         */
        private var isDialogExtraKey: String = "isDialog"
        fun getClassExtraKey(): String {
            return classExtraKey
        }

        fun getIsDialogExtraKey() = isDialogExtraKey

        //从其它Activity启动
        fun startFragmentFromActivity(activity: Activity?, clz: Class<out Fragment>, data: Bundle?) {
            if (activity == null) return
            try {
                val intent = Intent(activity, MoreActivity::class.java)
                intent.putExtra(classExtraKey, clz.name)
                data?.run { intent.putExtras(data) }
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 启动指定的Fragment
         * @param activity
         * @param fragment
         */
        fun startFragmentInActivity(activity: Activity?, fragment: Fragment?) {
            if (activity == null || fragment == null) {
                return
            }
            try {
                val intent = Intent(activity, MoreActivity::class.java)
                intent.putExtra(classExtraKey, fragment.javaClass.getName())
                fragment.getArguments()?.run { intent.putExtras(this) }
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an Activity, such as
         * the application context.
         */
        fun startFragmentInNewTask(context: Context?, clazz: Class<out Fragment>, bundle: Bundle?) {
            if (context == null) {
                return
            }
            try {
                val intent = Intent(context, MoreActivity::class.java)
                intent.putExtra(classExtraKey, clazz.getName())
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                bundle?.run { intent.putExtras(this) }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        /**
         * activity only provides the Intent's context; the result comes back to
         * fragment.onActivityResult with requestCode.
         */
        fun startFragmentForResultFrom(fragment: Fragment?, activity: FragmentActivity?,
                                       clazz: Class<out Fragment>, bundle: Bundle?, requestCode: Int) {
            if (activity == null || fragment == null) {
                return
            }
            try {
                val intent = Intent(activity, MoreActivity::class.java)
                intent.putExtra(classExtraKey, clazz.getName())
                bundle?.run { intent.putExtras(this) }
                fragment.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        /**
         * The request code is fixed at 0, which the caller's onActivityResult must match.
         */
        fun startFragmentForResultDefault( activity: FragmentActivity?,
                                        clazz: Class<out Fragment>, bundle: Bundle?) {
            if (activity == null) {
                return
            }
            try {
                val intent = Intent(activity, MoreActivity::class.java)
                intent.putExtra(classExtraKey, clazz.getName())
                bundle?.run { intent.putExtras(bundle) }
                activity.startActivityForResult(intent, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        fun startFragmentForResultWithCode(activity: Activity?, fragment: Fragment?, requestCode: Int) {
            startFragmentForResultWithFlag(activity, fragment, requestCode, false)
        }

        /**
         * The fragment's arguments are written last, so an argument key equal to the dialog key
         * replaces the flag.
         */
        fun startFragmentForResultWithFlag(activity: Activity?, fragment: Fragment?, requestCode: Int, isDialogFlag: Boolean) {
            if (activity == null || fragment == null) {
                return
            }
            try {
                val intent = Intent(activity, MoreActivity::class.java)
                intent.putExtra(classExtraKey, fragment.javaClass.getName())
                intent.putExtra(isDialogExtraKey, isDialogFlag)
                fragment.getArguments()?.run { intent.putExtras(this) }
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setSwipeBackEnable(false)
        // A recreated activity gets its fragment, with the fragment's saved state, back from the
        // fragment manager; a new one from the intent would replace it.
        if (savedInstanceState == null) loadFragmentFromIntent()
    }

    override  fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 获得当前得到焦点的View
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = getCurrentFocus()
            if (isTouchOutside(v, ev)) {
                // The !! holds because isTouchOutside returns false when v is null.
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS keeps a keyboard shown with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    override fun isTouchOutside(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width

            // The bounds are exclusive: with an EditText at (0, 500) sized 200x80, a tap at (50,
            // 540) returns false, while one at (50, 580) lies on the bottom edge and returns true.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false
    }

    /**
     * Forwarding reaches the fragment only if one was added with a tag equal to the class's simple
     * name, is still added and implements OperatListener; otherwise the call is dropped.
     */
    override fun onOperate(what: Int, bundle: Bundle) {
        //1.获取启动的fragment
        val intent: Intent? = getIntent()
        if (intent == null) return
        val className = intent.getStringExtra(classExtraKey)
        if (!TextUtils.isEmpty(className))
            try {
                var klass: Class<*> = Class.forName(className)
                val fm = supportFragmentManager
                val f = fm.findFragmentByTag(klass.simpleName)
                if (f != null && f.isAdded && f is OperatListener) {
                    f.onOperate(what, bundle)
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

    }

    override  fun  onBackPressed(){
       val intent= getIntent()
        if(intent == null) {
            finish()
            return
        }
       val className=intent.getStringExtra(classExtraKey)
        if(TextUtils.isEmpty(className)){
            finish()
            return
        }
        try {
            var klass =Class.forName(className)
            val fm = supportFragmentManager
            val f =fm.findFragmentByTag(klass.simpleName)
            if(f != null && f.isAdded && f is OperatListener){
                // The fragment receives code 5 and takes over the back press, so the activity
                // neither finishes nor pops anything here.
                f.onOperate(5,null)
            }else{
                //若是不是fragment,则退回到上一层
                super.onBackPressed()
            }
        } catch (e: ClassNotFoundException) {
            // An unloadable class name leaves the back press logged but otherwise ignored.
            e.printStackTrace()
        }

    }

    private fun  loadFragmentFromIntent(){
        val intent = getIntent()
        if(intent != null){
            val className = intent.getStringExtra(classExtraKey)
            // Without a class name nothing is loaded and the activity remains open.
            if(TextUtils.isEmpty(className)) return
            try {
                // Requires a public no-argument constructor; any exception thrown while loading or
                // creating the class finishes the activity.
                val obj =Class.forName(className).newInstance()
                if(obj is Fragment){
                  var myIntent =getIntent()
                    var bundle =myIntent.extras
                    if(bundle != null){
                        // The arguments are the full extras bundle, so they also contain the
                        // class-name entry and any dialog flag.
                        obj.setArguments(bundle)
                    }
                    FragmentUtils.replaceFragment(this,obj)
                }else{
                    // Finishes when the loaded class is not a support Fragment.
                    finish()
                }
            }catch (e:Exception){
                e.printStackTrace()
                finish()
            }
        }
    }

    /**
     * Returning false tells BaseActivity that this screen has no title bar.
     */
    override fun hasTitleBar(): Boolean {
        return false
    }
}

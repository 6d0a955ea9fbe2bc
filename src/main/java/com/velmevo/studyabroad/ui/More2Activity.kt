/*
 * Hosts one fragment chosen at runtime. Each companion launcher puts the fragment's fully
 * qualified class name under the "class" extra, along with any caller bundle. onCreate then loads
 * that class by reflection, gives it every intent extra as arguments and installs it through
 * FragmentUtils. Later, onOperate and onBackPressed load the same class name again and look up a
 * fragment tagged with its simple name; they forward to it when it is added and implements
 * OperatListener. Touch dispatch hides the soft keyboard when a press lands outside the focused
 * EditText, and swipe-back is switched off at creation.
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
import com.velmevo.studyabroad.listener.OperatListener
import com.velmevo.studyabroad.utils.FragmentUtils
import com.velmevo.studyabroad.widget.swipeback.app.SwipeBackActivity

/**
 * 一个Activity对应一个fragment，启动fragment使用activity。
 */
class More2Activity : SwipeBackActivity(),OperatListener {


    private var dialogFlag: Boolean = false
    companion object {
        /**
         * Extra key for the hosted fragment's class name; every launcher writes it, and onCreate,
         * onOperate and onBackPressed read it back from the same intent.
         */
        private var classExtraKey: String = "class"
        /**
         * Extra key for the boolean written by startFragmentForResultWithFlag; callers get the key
         * through getIsDialogExtraKey.
         */
        private var isDialogExtraKey: String = "isDialog"//判断是activity还是dialog的"activity"

        fun getClassExtraKey(): String {
            return classExtraKey
        }

      fun getIsDialogExtraKey() = isDialogExtraKey


        /**
         * 从其它activity启动
         */
        fun startFragmentFromActivity(activity: Activity?, clazz: Class<out Fragment>, bundle: Bundle?) {
            if (activity == null) {
                return
            }
            try {
                val intent = Intent(activity, More2Activity::class.java)
                intent.putExtra(classExtraKey, clazz.getName())
                bundle?.run { intent.putExtras(this) }//将携带的数据intent中
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 普通类型启动方法
         * @param activity
         * @param fragment 适用于创建了新的
         */
        fun startFragmentInActivity(activity: Activity?, fragment: Fragment?) {
            if (activity == null || fragment == null) {
                return
            }
            try {
                val intent = Intent(activity, More2Activity::class.java)
                intent.putExtra(classExtraKey, fragment.javaClass.getName())
                fragment.getArguments()?.run { intent.putExtras(this) }
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity, such as
         * the application context.
         */
        fun startFragmentInNewTask(context: Context?, clazz: Class<out Fragment>, bundle: Bundle?) {
            if (context == null) {
                return
            }
            try {
                val intent = Intent(context, More2Activity::class.java)
                intent.putExtra(classExtraKey, clazz.getName())
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                bundle?.run { intent.putExtras(this) }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 从Fragment启动，并需要返回onActivityResult值
         */
        fun startFragmentForResultFrom(fragment: Fragment?, activity: FragmentActivity?, clazz: Class<out Fragment>, bundle: Bundle?, requestCode: Int) {
            if (activity == null || fragment == null) {
                return
            }
            try {
                val intent = Intent(activity, More2Activity::class.java)
                intent.putExtra(classExtraKey, clazz.getName())
                bundle?.run { intent.putExtras(this) }
                fragment.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Always uses request code 0, so the caller's onActivityResult has to treat 0 as this
         * launch.
         */
        fun startFragmentForResultDefault(activity: FragmentActivity?, clazz: Class<out Fragment>, bundle: Bundle?) {
            if (activity == null) {
                return
            }
            try {
                val intent = Intent(activity, More2Activity::class.java)
                intent.putExtra(classExtraKey, clazz.getName())
                bundle?.run { intent.putExtras(bundle) }
                activity.startActivityForResult(intent, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        /**
         *
         * @param activity
         * @param fragment   要启动的fragment
         * @param requestCode
         */
        fun startFragmentForResultWithCode(activity: Activity?, fragment: Fragment?, requestCode: Int) {
            startFragmentForResultWithFlag(activity, fragment, requestCode, false)
        }

        /**
         * The fragment's arguments are merged after the dialog flag, so an argument under the same
         * key overrides it.
         */
        fun startFragmentForResultWithFlag(activity: Activity?, fragment: Fragment?, requestCode: Int, isDialogFlag: Boolean) {
            if (activity == null || fragment == null) {
                return
            }
            try {
                val intent = Intent(activity, More2Activity::class.java)
                intent.putExtra(classExtraKey, fragment.javaClass.getName())
                intent.putExtra(isDialogExtraKey, isDialogFlag)//是否作为Alertdialog启动
                fragment.getArguments()?.run { intent.putExtras(this) }
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

  public override  fun onCreate(savedInstanceState: Bundle?){
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_splash)
      setSwipeBackEnable(false)
      // Runs on every creation, including a recreation with saved state, so a new fragment
      // instance is loaded from the intent each time.
      loadFragmentFromIntent()
  }
    override  fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 获得当前得到焦点的View
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = getCurrentFocus()
            if (isTouchOutsideEditText(v, ev)) {
                // v is non-null here because isTouchOutsideEditText returns false for null.
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    protected fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width

            // Strict comparisons make the border count as outside: for an EditText at (100, 200)
            // sized 300x50, right is 400 and bottom is 250, so a tap at (150, 220) gives false and
            // a tap at (100, 220) or (150, 300) gives true.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false
    }



    /**
     * The fragment is found only by a tag equal to the simple class name, so nothing is forwarded
     * if no fragment was added under that tag, if it is no longer added, or if it does not
     * implement OperatListener.
     */
    override fun onOperate(what: Int, bundle: Bundle) {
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
            val klass =Class.forName(className)
            val fm = supportFragmentManager
            val f =fm.findFragmentByTag(klass.simpleName)
            if(f != null && f.isAdded && f is OperatListener){
                // Code 5 hands the back press to the fragment, and the activity does not finish on
                // its own in this branch.
                f.onOperate(5,null)
            }else{
                //若是不是fragment,则退回到上一层
                super.onBackPressed()
            }
        } catch (e: ClassNotFoundException) {
            // If the class cannot be loaded, the press is only logged and the activity stays open.
            e.printStackTrace()
        }

    }
    /**加载fragment*/
    private fun  loadFragmentFromIntent(){
        val intent = getIntent()
        if(intent != null){
            val className = intent.getStringExtra(classExtraKey)
            // With no class name the activity stays open showing only its layout.
            if(TextUtils.isEmpty(className)) return
            try {
                // newInstance needs a public no-argument constructor; any failure here, a missing
                // class included, finishes the activity.
                val obj =Class.forName(className).newInstance()
                if(obj is Fragment){
                    var myIntent =getIntent()
                    var bundle =myIntent.extras
                    if(bundle != null){
                        // Every extra becomes an argument, including the class-name entry and any
                        // dialog flag.
                        obj.setArguments(bundle)
                    }
                    FragmentUtils.replaceFragment(this,obj)
                }else{
                    // A class that is not a support Fragment closes the activity.
                    finish()
                }
            }catch (e:Exception){
                e.printStackTrace()
                finish()
            }
        }
    }
    /**
     * 调用父类的finish()方法
     */
    override fun finish(){
        super.finish()
    }
}

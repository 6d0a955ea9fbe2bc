/*
 * Serves as the swipe-back base screen: it locks portrait orientation, prepares a progress dialog,
 * and optionally sets a translucent status bar and event bus registration. Both setContentView
 * overloads wrap the layout in a vertical container with a TitleBar on top, unless a subclass
 * turns the bar off through hasTitleBar. Touch dispatch hides the soft keyboard when a tap lands
 * outside the focused EditText. Helpers start activities, open fragments through MoreActivity, and
 * show toasts and alert dialogs.
 */
package com.velmevo.studyabroad.common

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.ui.MoreActivity
import com.velmevo.studyabroad.utils.ToastUtils
import com.velmevo.studyabroad.widget.TitleBar
import com.velmevo.studyabroad.widget.provider.BusProvider
import com.velmevo.studyabroad.widget.swipeback.app.SwipeBackActivity

open class BaseActivity : SwipeBackActivity(){
 
	protected var activity: Activity? = null
	/**
	 * 标题栏
	 */
	protected lateinit var toolbar: Toolbar

	protected var inflater: LayoutInflater? = null

    protected var dialog: ProgressDialog? = null
	
	protected lateinit var progressDialog: ProgressDialog
	
	/**
	 * Returns true only when the focused view is an EditText and the touch point falls outside its
	 * rectangle in window coordinates. For example, a field at (0,200) sized 300x80 spans x 0..300
	 * and y 200..280, so a tap at y 290 returns true. The comparisons are strict, so a tap exactly
	 * on an edge counts as outside.
	 */
	protected open fun isTouchOutside(view: View?, ev: MotionEvent): Boolean {
		if (view != null && view is EditText) {
			val leftTop = intArrayOf(0, 0)
			//获取输入框当前的location位置
			view.getLocationInWindow(leftTop)
			val top: Int = leftTop[1]
			val bottom: Int = top + view.getHeight()
			val left: Int = leftTop[0]
			val right: Int = left + view.getWidth()
			if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) { // 保留点击EditText的事件
				return false;
			}
			return true
		}
		return false
	}
	
	// 点击EditText之外应该收起键盘
	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		// Only ACTION_DOWN is checked, so the keyboard is hidden once at the start of a gesture.
		// The event still reaches super, so the tap keeps its normal effect.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			val v = currentFocus
			 if (isTouchOutside(v, ev)) {
				 // v cannot be null here, because isTouchOutside returns true only for an
				 // EditText.
				 hideKeyboard(v!!.windowToken)
			 }
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// 隐藏键盘
	private fun hideKeyboard(token: IBinder?) {
		// A view that is not attached to a window has a null token, and then nothing is hidden.
		if (token != null) {
			val im: InputMethodManager =
				getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected val initialMode: Int = 1
	/**
	 * currentMode starts at initialMode, which is 1.
	 */
	protected var currentMode = initialMode


	protected val maxCount = 10
	protected var pendingCode = 0

	/**
	 * Subclasses return false to skip the wrapper. titleBar then stays uninitialized, and
	 * requireTitleBar, showTitle and setBackVisible throw UninitializedPropertyAccessException.
	 */
	open fun hasTitleBar(): Boolean {
		return true;
	}
	
	/**
	 * Assigned only inside setContentView when hasTitleBar() is true.
	 */
	protected lateinit var titleBar: TitleBar
	fun requireTitleBar(): TitleBar {
		return titleBar;
	}
	
	fun showTitle(text: String) {
		titleBar.setTitle(text)
	}
	
	fun setBackVisible(visible: Boolean) {
		titleBar.setDisplayHome(visible)
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		activity = this;
		inflater = LayoutInflater.from(this)
		// progressDialog is created only here, so showProgress and hideProgress must not run
		// before onCreate.
		progressDialog = ProgressDialog(this, R.style.MyDialog)
		progressDialog.setCancelable(true)
		progressDialog.setCanceledOnTouchOutside(true)
		// The flag is read in onCreate, so an override must not depend on state that is set later.
		if (isImmersiveEnabled()) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		}
		// Registration and unregistration read the same flag, so an override must return the same
		// value for the activity's whole lifetime.
		if (isEventBusEnabled()) {
			BusProvider.register(this)
		}
	}

	override fun onDestroy() {
		if (isEventBusEnabled()) {
			BusProvider.unregister(this)
		}
		super.onDestroy()
	}

	protected open fun isEventBusEnabled(): Boolean = false

	open fun isImmersiveEnabled(): Boolean = false

	/**
	 * Hook for subclasses. By default it is a plain findViewById lookup, and clearViewCache does
	 * nothing.
	 */
	open fun findViewCached(id: Int): View? = findViewById(id)

	open fun clearViewCache() {}

	fun showProgress() {
		progressDialog.show()
	}

	fun hideProgress() {
		// The isShowing check means dismiss runs only on a visible dialog.
		if (progressDialog.isShowing) progressDialog.dismiss()
	}
	
	override fun setContentView(contentId: Int) {
		if (hasTitleBar()) {
			val parent = LinearLayout(this);
			// The title bar height comes from the actionBar_Size dimension. The content below it
			// gets MATCH_PARENT, so it fills the remaining height of the vertical container.
			this.titleBar = View.inflate(this, R.layout.title_bar, null) as TitleBar
			// The layout is inflated with no parent, so its root layout params are dropped in
			// favor of the MATCH_PARENT params used below.
			val contentView: View = View.inflate(this, contentId, null);
			parent.setBackgroundResource(R.color.app_bg)
			// Making the container clickable lets it consume taps that land on empty areas.
			parent.isClickable = true
			
			parent.orientation = LinearLayout.VERTICAL;
			val actionBarHeight = App.getDimension2(R.dimen.actionBar_Size).toInt()
			parent.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight);
			parent.addView(
				contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
			);
			
			super.setContentView(parent);
			titleBar.setBackListener(View.OnClickListener {
				finish()
			});
		} else {
			super.setContentView(contentId);
		}
	}
	/**
	 * Same wrapping for a ready-made view. That view must not already have a parent, or addView
	 * throws IllegalStateException.
	 */
	override fun setContentView(contentView: View) {
		if (hasTitleBar()) {
			val parent = LinearLayout(this);
			this.titleBar = View.inflate(this, R.layout.title_bar, null) as TitleBar
			parent.setBackgroundResource(R.color.app_bg)
			parent.isClickable = true
			
			parent.orientation = LinearLayout.VERTICAL;
			val actionBarHeight = App.getDimension2(R.dimen.actionBar_Size).toInt()
			parent.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight);
			parent.addView(
				contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
			);
			
			super.setContentView(parent);
			titleBar.setBackListener(View.OnClickListener {
				finish()
			});
		} else {
			super.setContentView(contentView);
		}
	}
	
	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		// A null item fails on !!. The Home item finishes the activity, and super is still
		// consulted for every item.
		if (item!!.itemId == android.R.id.home) {
			goBack()
		}
		return super.onOptionsItemSelected(item)
	}
	
	private fun goBack() {
		finish()
	}

    override fun onTouchEvent(event: MotionEvent?): Boolean {
		return super.onTouchEvent(event)
	}

	@JvmOverloads
	protected fun launchActivity(clz: Class<*>, finishParent: Boolean = false) {
		val intent = Intent()
		intent.setClass(this, clz)
		startActivity(intent)
		if (finishParent) {
			finish()
		}
	}
	
	protected fun launchForResult(clz: Class<*>) {
		val intent = Intent()
		intent.setClass(this, clz)
		// Uses request code 0. The overload below lets the caller choose the code.
		startActivityForResult(intent, 0)
	}
	
	protected fun launchForResult(clz: Class<*>, code: Int) {
		val intent = Intent()
		intent.setClass(this, clz)
		startActivityForResult(intent, code)
	}
	
	/**
	 * 开启Fragment
	 */
	protected fun openFragment(clz: Class<out Fragment>) {
		openFragment(clz, null)
	}

	/**
	 * 开启Fragment
	 */
	protected fun openFragment(clz: Class<out Fragment>, params: Bundle?) {
		try {
			// The fragment class name travels in an extra under MoreActivity's key. params are
			// copied afterwards, so a params entry with that same key would replace the class
			// name.
			val intent = Intent(this, MoreActivity::class.java)
			intent.putExtra(MoreActivity.getClassExtraKey(), clz.name)
			if (params != null) {
				intent.putExtras(params)
			}
			startActivity(intent)
		} catch (e: Exception) {
			// Any failure, such as a missing activity, is printed and swallowed, and the caller is
			// not told.
			e.printStackTrace()
		}
	}

	protected val logTag = "BaseActivity"

	protected fun newParamMap(): HashMap<String, Any?> {
		return HashMap();
	}
	
	/**
	 * A null message is skipped silently.
	 */
	protected fun showToast(msg: String?) {
		if (msg == null) {
			return;
		}
		ToastUtils.show(msg);
	}

	protected fun showValueToast(value: Any?) {
		if (value == null) {
			return;
		}
		showToast(value.toString());
	}

	/**
	 * 0 means no resource, because valid resource ids are nonzero.
	 */
	protected fun showResourceToast(stringResId: Int = 0) {
		if (stringResId == 0) {
			return;
		}
		showToast(getString(stringResId));
	}

	@JvmOverloads
	protected fun showAlert(content: String, cancelTitle: String? = null, sureButton: String = "确定", sureListener: DialogInterface.OnClickListener? = null, cancelListener: DialogInterface.OnClickListener? = null) {
		val alterBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
		
		alterBuilder.setPositiveButton(sureButton, sureListener)
		if (!TextUtils.isEmpty(cancelTitle)) {
			alterBuilder.setNegativeButton(cancelTitle, cancelListener)
		}
		val alterDilaog: AlertDialog = alterBuilder.create()
		
		alterDilaog.setCanceledOnTouchOutside(false)
		alterDilaog.setCancelable(true)
		
		alterDilaog.setTitle("提示")
		alterDilaog.setMessage(content)
		alterDilaog.show()
	}

	protected fun showConfirm(content: String, sureListener: DialogInterface.OnClickListener) {
		// Shows a cancel button that has no listener, so it only dismisses the dialog.
		showAlert(content, "取消", "确定", sureListener)
	}

	protected fun showConfirm(content: String, sureButton: String, sureListener: DialogInterface.OnClickListener) {
		// Shows only the positive button, with custom text.
		showAlert(content, null, sureButton, sureListener)
	}

}

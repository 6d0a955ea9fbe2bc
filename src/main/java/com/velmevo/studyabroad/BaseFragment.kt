/*
 * A base fragment that supplies common screen helpers: it optionally wraps the content view under
 * a title bar, looks up views, navigates to other screens, shows toasts and dialogs, loads images
 * and builds crop and temp-file values. onActivityCreated must run before any helper that uses the
 * context field or progressDialog, because both are lateinit and reading them earlier throws. The
 * title bar reference is set in wrapWithTitleBar or setTitleBar, and the title helpers quietly do
 * nothing while it is null.
 */
package com.velmevo.studyabroad

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.ui.MoreActivity
import com.velmevo.studyabroad.ui.MyFragment
import com.velmevo.studyabroad.utils.ToastUtils
import com.velmevo.studyabroad.utils.UnitUtils
import com.velmevo.studyabroad.widget.TitleBar
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridView
import com.lzy.ninegrid.preview.NineGridViewClickAdapter

import java.io.File

import kotlin.jvm.JvmOverloads

abstract class BaseFragment : MyFragment() {

    /**
     * Set from the host activity in onActivityCreated or through setAppContext, and read by
     * getAppContext and loadImage.
     */
    private lateinit var context: Context

    protected fun setAppContext(context: Context) {
        this.context = context
    }

    protected fun getAppContext(): Context {
        return this.context
    }

    protected val defaultCode = 0xa

    private val initialMode = 1

    /**
     * Starts at initialMode, which is 1.
     */
    protected var currentMode = initialMode

    protected var pendingValue = 0

    /**
     * Built in onActivityCreated; the user can dismiss it with the back key or by touching outside
     * it.
     */
    protected lateinit var progressDialog: ProgressDialog

    private var titleBar: TitleBar? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context = activity!!

        progressDialog = ProgressDialog(activity, R.style.MyDialog)
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Returns the view unchanged when hasTitleBar is false. Otherwise it returns a vertical
     * LinearLayout with the title bar at action-bar height above the view, which fills the rest.
     * The title bar's back button finishes the whole activity. Because the wrapper is clickable,
     * it consumes touches on its own area.
     */
    protected fun wrapWithTitleBar(view: View): View? {
        if (hasTitleBar()) {
            val wrapper = LinearLayout(activity)

            titleBar = View.inflate(activity, R.layout.title_bar, null) as TitleBar
            titleBar?.setBackListener(View.OnClickListener { activity?.finish() })

            wrapper.setBackgroundResource(R.color.app_bg)
            wrapper.isClickable = true
            wrapper.orientation = LinearLayout.VERTICAL
            wrapper.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, App.getDimension2(R.dimen.actionBar_Size).toInt())
            wrapper.addView(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)

            return wrapper
        }
        return view
    }

    /**
     * Searches the activity's view hierarchy, not this fragment's own view; `!!` throws if the
     * fragment is detached or the id is not found.
     */
    fun <T : View> findView(@IdRes id: Int): T {
        return activity?.findViewById<T>(id)!!
    }

    fun setTextById(@IdRes id: Int, content: CharSequence) {
        val text = findView<TextView>(id)
        text?.text = content
    }

    fun setVisibleById(@IdRes id: Int, visible: Boolean) {
        findView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    protected fun setTitleBar(titleBar: TitleBar?) {
        this.titleBar = titleBar
    }

    protected fun getTitleBar(): TitleBar? {
        return titleBar
    }

    fun findTitleBar(): TitleBar? {
        return titleBar
    }

    fun setTitle(title: String) {
        titleBar?.setTitle(title)
    }

    fun setHomeDisplay(display: Boolean) {
        titleBar?.setDisplayHome(display)
    }

    fun setTitleBarFlag(flag: Boolean) {
        titleBar?.setProgressVisible(flag)
    }

    protected fun startFragment(cls: Class<out Fragment>) {
        startFragmentWithArgs(cls, null)
    }

    /**
     * Opens MoreActivity, passing the fragment class name under MoreActivity's key, with any args
     * merged into the same extras. It uses request code 1000, so onActivityResult can tell it
     * apart from launchActivityForResult's 200. Any exception is printed and swallowed.
     */
    protected fun startFragmentWithArgs(cls: Class<out Fragment>, args: Bundle?) {
        try {
            val intent = Intent(activity, MoreActivity::class.java)
            intent.putExtra(MoreActivity.getClassExtraKey(), cls.name)
            if (args != null) {
                intent.putExtras(args)
            }
            startActivityForResult(intent, 1000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * With finishSelf true, the host activity finishes right after the new one starts.
     */
    @JvmOverloads protected fun launchActivity(cls: Class<*>, finishSelf: Boolean = false) {
        try {
            val intent = Intent()
            intent.setClass(activity, cls)
            startActivity(intent)
            if (finishSelf) {
                activity!!.finish()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    open fun hasTitleBar(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun launchActivityForResult(cls: Class<*>) {
        val intent = Intent()
        intent.setClass(activity, cls)
        startActivityForResult(intent, 200)
    }

    protected fun showToast(text: String?) {
        if (text == null) return
        ToastUtils.show(text)
    }

    protected fun showToastValue(value: Any?) {
        if (value == null) return
        showToast(value.toString())
    }

    /**
     * A res of 0 means no string and is ignored.
     */
    protected fun showToastRes(res: Int = 0) {
        if (res == 0) return
        showToast(getString(res))
    }

    protected fun loadImageById(@IdRes id: Int, path: String?) {
        loadImage(findView(id), path)
    }

    /**
     * A null or empty path returns early and leaves the view's current image in place; a failed
     * load shows the default user cover. It uses the context field, so it needs onActivityCreated
     * to have run first.
     */
    protected fun loadImage(view: ImageView, path: String?) {
        if (path == null || path.isEmpty()) return
        val options = RequestOptions().error(R.drawable.default_user_cover)
                .priority(Priority.HIGH)
        Glide.with(context).load(path).apply(options).into(view)
    }

    /**
     * Each URL serves as both the thumbnail and the full-size image in the preview.
     */
    protected fun setNineGridImages(ngView: NineGridView, imageDetails: List<String>) {
        val imageInfo = ArrayList<ImageInfo>()
        for (url in imageDetails) {
            val info = ImageInfo()
            info.setThumbnailUrl(url)
            info.setBigImageUrl(url)
            imageInfo.add(info)
        }
        ngView.setAdapter(NineGridViewClickAdapter(activity, imageInfo))
    }

    protected fun showSureDialog(msg: String, sureTitle: String, listener: DialogInterface.OnClickListener) {
        showAlertDialog(msg, null, sureTitle, listener, null)
    }

    /**
     * The negative button is added only when cancelTitle is non-empty. The dialog ignores outside
     * taps but still closes on the back key, and the title text is fixed.
     */
    @JvmOverloads protected fun showAlertDialog(msg: String, cancelTitle: String? = null, sureTitle: String = "确定", sureListener: DialogInterface.OnClickListener? = null, cancelListener: DialogInterface.OnClickListener? = null) {
        val builder = AlertDialog.Builder(activity!!)
        builder.setPositiveButton(sureTitle, sureListener)
        if (!TextUtils.isEmpty(cancelTitle)) {
            builder.setNegativeButton(cancelTitle, cancelListener)
        }
        val alert = builder.create()
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(true)
        alert.setTitle("提示")
        alert.setMessage(msg)
        alert.show()
    }

    protected fun showOkDialog(msg: String, listener: DialogInterface.OnClickListener) {
        showAlertDialog(msg, "取消", "确定", listener, null)
    }

    protected fun finishActivity() {
        activity?.finish()
    }

    /**
     * Gives a centred square as "left, top, right, bottom" in pixels, with its side equal to
     * screen width minus 20dp. Example: width 1080, height 1920 and dp2px giving 60 make len 1020,
     * which yields "30, 450, 1050, 1470". Integer division can drop a pixel when len is odd.
     */
    protected val cropRect: String
        get() {
            val metrics = resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            val len = width - UnitUtils.dp2px(App.appContext, 20f)
            return (width / 2 - len / 2).toString() + ", " + (height / 2 - len / 2) + ", " + (width / 2 + len / 2) + ", " + (height / 2 + len / 2)
        }


    /**
     * Only the parent folder is created, not the file. The name comes from the current
     * millisecond, so two calls within one millisecond return the same Uri.
     */
    protected fun createTempImageUri(): Uri {
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        return Uri.fromFile(file)
    }

}

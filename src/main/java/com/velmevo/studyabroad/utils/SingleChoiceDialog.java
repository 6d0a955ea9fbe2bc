/*
 * Shows a cancellable list dialog in which one item can be chosen and confirmed. newInstance
 * stores the title text, the items and the starting index in the fragment arguments, resolving the
 * title from a string resource at creation time. onCreate reads them back and onCreateDialog
 * builds an AlertDialog from them. Tapping an item only records its index, and the positive button
 * passes that index to the listener set through setOnConfirmListener. show and dismiss both go
 * through RunUtils.runSafely.
 */
package com.velmevo.studyabroad.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.R;

public class SingleChoiceDialog extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_WHICH = "which";

    private String title;
    private String[] items;
    private int selectedIndex;

    private DialogInterface.OnClickListener confirmListener;

    public static SingleChoiceDialog newInstance(@StringRes int titleResId, String[] items, int index) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, App.Companion.getString2(titleResId));
        args.putStringArray(KEY_ITEMS, items);
        args.putInt(KEY_WHICH, index);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            title = args.getString(KEY_TITLE);
            items = args.getStringArray(KEY_ITEMS);
            int index = args.getInt(KEY_WHICH, 0);
            // A negative or missing index becomes 0, e.g. index -1 preselects the first item.
            selectedIndex = index < 0 ? 0 : index;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        // With an item listener set, tapping an item does not close the dialog, so the choice is
        // committed only by the positive button.
        alertDialogBuilder.setSingleChoiceItems(items, selectedIndex < 0 ? 0 : selectedIndex, this::onItemSelected);

        alertDialogBuilder.setPositiveButton(R.string.complete, this::onPositiveClicked);
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, SingleChoiceDialog::onNegativeClicked);

        return alertDialogBuilder.create();
    }

    private void onItemSelected(DialogInterface di, int which) {
        selectedIndex = which;
    }

    private void onPositiveClicked(DialogInterface di, int which){
        if (null != confirmListener) {
            // selectedIndex replaces the button's own which value,
            // DialogInterface.BUTTON_POSITIVE, so the listener receives the chosen item's
            // position.
            confirmListener.onClick(di, selectedIndex);
        }
    }

    private static void onNegativeClicked(DialogInterface di, int which) {
        di.dismiss();
    }

    private void dismissDialog() {
        // Calls the superclass version directly; the overriding dismiss routes here, so calling
        // dismiss instead would recurse.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Dismissing goes through RunUtils.runSafely, so a failure is logged and reported instead
        // of thrown, unless App.Companion.isDebugMode() is true.
        RunUtils.runSafely(this::dismissDialog);
    }

    /**
     * set confirm listener, called with the selected index
     */
    public SingleChoiceDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    private void showDialog(FragmentManager manager) {
        // The tag argument of show is not forwarded, so the fragment is always added with a null
        // tag.
        super.show(manager, null);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        RunUtils.runSafely(() -> showDialog(manager));
    }
}

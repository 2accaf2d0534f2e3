/*
 * Looks up the nickname EditText and cancel ImageView by id under a source view and stores them in
 * EditNickNameActivity's fields, and unbind sets them back to null. The single-argument
 * constructor searches the window's decor view, so it must run after the activity's layout is set,
 * and a missing view throws.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class EditNickNameActivity_ViewBinding implements Unbinder {
    private EditNickNameActivity target;

    public EditNickNameActivity_ViewBinding(EditNickNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditNickNameActivity_ViewBinding(EditNickNameActivity target, View source) {
        this.target = target;

        target.mEdNickName = Utils.findRequiredViewAsType(source, R.id.ed_nick_name, "field 'mEdNickName'", EditText.class);
        target.mImgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'mImgCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditNickNameActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdNickName = null;
        target.mImgCancel = null;
    }
}

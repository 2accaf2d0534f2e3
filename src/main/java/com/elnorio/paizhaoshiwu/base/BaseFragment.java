/*
 * Runs setData and then setListener each time a view is created, and forwards screen navigation to
 * the host activity. When the view goes away it unbinds ButterKnife, if a subclass stored an
 * Unbinder.
 */
package com.elnorio.paizhaoshiwu.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

/**
 * 子类在 onCreateView 里加载布局并绑定控件，这里接着填数据和监听
 */
public abstract class BaseFragment extends Fragment {

    protected Unbinder mUnbinder;
    protected RequestManager mRequestManager = new RequestManager();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setData(view);
        setListener(view);
    }

    public abstract void setData(View view);

    public abstract void setListener(View view);

    /**
     * The host must be a BaseActivity; any other host makes this cast throw ClassCastException.
     */
    public void openActivity(Class<?> clazz) {
        ((BaseActivity) getActivity()).openActivity(clazz);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        ((BaseActivity) getActivity()).openActivity(clazz, bundle);
    }

    public void closeSelf() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so that a later onDestroyView does not unbind twice.
            mUnbinder = null;
        }
    }
}

/*
 * Fragment that inflates fragment_topic without attaching it to the container and keeps the root
 * view. ButterKnife binding waits until onViewCreated, where it runs against that stored root.
 */
package com.velmevo.studyabroad.ui.topic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.velmevo.studyabroad.BaseFragment;
import com.velmevo.studyabroad.R;

public class TopicNewFragment extends BaseFragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView was set in onCreateView, which runs before this.
        ButterKnife.bind(this,rootView);
    }
}

/*
 * Creates calendar screen fragments through a static factory and leaves view creation to the base
 * fragment. Each getInstance call builds a new instance, attaches the arguments only when they are
 * non-null, stores the instance in the static field and returns it.
 */
package com.torreza.tapcrm.ui.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torreza.tapcrm.ui.base.BaseFragment;

public class CalendarFragment extends BaseFragment {
    private static CalendarFragment fragment;

    public static CalendarFragment getInstance(Bundle args) {
        fragment = new CalendarFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

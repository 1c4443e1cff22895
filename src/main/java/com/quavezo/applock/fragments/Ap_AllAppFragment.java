/*
 * Shows installed apps in a vertical RecyclerView, optionally narrowed to locked or unlocked ones.
 * The type string given to newInstance picks the filter in onCreateView and is also handed to
 * Ap_ApplicationListAdapter, so the same fragment class serves each list.
 */
package com.quavezo.applock.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavezo.applock.R;
import com.quavezo.applock.adapter.Ap_ApplicationListAdapter;
import com.quavezo.applock.data.Ap_AppInfo;
import com.quavezo.applock.tablayout.Ap_ActivityFragment;
import com.quavezo.applock.tablayout.Ap_FragmentThree;
import com.quavezo.applock.tablayout.Ap_FragmentTwo;

import java.util.List;

public class Ap_AllAppFragment extends Fragment{

    /**
     * Static, so every instance shares it and reads the value from the most recent newInstance
     * call rather than from fragment arguments.
     */
    static String requiredAppsType;

    public static Ap_AllAppFragment newInstance(String requiredAppsType) {
        Ap_AllAppFragment.requiredAppsType = requiredAppsType;
        return new Ap_AllAppFragment();
    }
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_apps, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // setHasFixedSize tells RecyclerView that changes to its items won't change its own size,
        // so it can skip a full layout pass.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The tab fragments' own filters narrow the list to the requested type.
        List<Ap_AppInfo> apps = Ap_ActivityFragment.getListOfInstalledApp(getActivity());
        // Comparing from the literal keeps a null type from throwing: null or any other value
        // skips both branches and shows the full installed list unfiltered.
        if ("locked".equals(requiredAppsType)) {
            apps = new Ap_FragmentTwo().checkedvalues(apps, getActivity(), requiredAppsType);
        } else if ("unlocked".equals(requiredAppsType)) {
            apps = new Ap_FragmentThree().checkedvalues(apps, getActivity(), requiredAppsType);
        }
        mAdapter = new Ap_ApplicationListAdapter(apps, getActivity(), requiredAppsType);
        mRecyclerView.setAdapter(mAdapter);

       return v;
    }

}

/*
 * Shows a list of celebrities in a RecyclerView, fetched from the open API once the fragment is on
 * screen. onCreate captures the host activity as the context, onCreateView binds the views and
 * gives the list a vertical LinearLayoutManager, and onActivityCreated then starts the request;
 * its success callback installs a NoIPeopleAdapter over the returned list. onDestroyView unbinds
 * the views and flags the stored callback as canceled, so celebrityCallback is the state linking
 * request start to teardown. PeopleSearchActivity swaps this fragment in when a first-page people
 * search finds no profiles.
 */
package com.weldedex.minihompy.peoplesearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.network.ApiType;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.ilchon.data.CelebrityData;

import java.util.List;

public class NoIPeopleFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;

    @Bind(R.id.list_rv)
    public RecyclerView recyclerView;

    /**
     * Kept so onDestroyView can flag the request started by requestCelebrity; null until
     * onActivityCreated has run.
     */
    private RestCallback<List<CelebrityData>> celebrityCallback;

    /**
     * Taken from getActivity() in onCreate and used for the layout manager, the callback and the
     * adapter.
     */
    private Context hostContext;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NoIPeopleFragment.
     */
    public static NoIPeopleFragment newInstance(String param1, String param2) {
        NoIPeopleFragment fragment = new NoIPeopleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NoIPeopleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = getActivity();
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_no_ipeople, container, false);
        // Binding has to come before setupRecyclerView, which dereferences recyclerView.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, recyclerView is null, so anything touching the list from here on sees
        // null.
        ButterKnife.unbind(this);
        cancelRequest();
    }

    private void cancelRequest() {
        // Does nothing when no request was ever started.
        if (celebrityCallback != null) celebrityCallback.setIsCanceled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView, so recyclerView is already bound when the request
        // begins.
        requestCelebrity();
    }

    private void requestCelebrity() {
        celebrityCallback = new RestCallback<List<CelebrityData>>(hostContext) {
            @Override
            public void onSuccess(List<CelebrityData> data) {
                // Each response gets a fresh adapter over the whole returned list; this screen has
                // no paging.
                recyclerView.setAdapter(new NoIPeopleAdapter(hostContext, data));
            }

            @Override
            public void onFail(int errorCode) {

            }

            public void onTaskEnded() {

            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi).getCelebrity(celebrityCallback);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
    }

}

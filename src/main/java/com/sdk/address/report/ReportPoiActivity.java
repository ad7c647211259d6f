/*
 * Shows a list of places passed in through the intent extras "addresses" and "param" so the user
 * can pick one to report as wrong. Tapping an item that has base_info starts a report flow through
 * ReportHelper for that entry, and records its poi_id first when the id is not empty. A broadcast
 * receiver listens for ReportConstants.POPUP_FINISH_ACTION and closes the screen when it arrives.
 * The receiver is unregistered either on that broadcast or in onDestroy, whichever comes first.
 */
package com.sdk.address.report;

import androidx.annotation.Nullable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sdk.address.R;
import com.sdk.address.fastframe.BaseActivity;

import app.report.onekey.ReportConstants;
import app.report.onekey.ReportEntry;
import app.address.model2.AddressParam;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.option.PoiSearchResponse;
import app.address.result.AddressTracker;
import address.poi.view.PoiAddressAdapter;
import e.u.a.report.ReportHelper;

import java.util.ArrayList;

/**
 * 上报地址
 *
 */
public class ReportPoiActivity extends BaseActivity
{
    /**
     * Registered at the end of onCreate; set to null once released, so a null value means there is
     * nothing left to unregister.
     */
    public BroadcastReceiver receiver;
    
    public ReportPoiActivity()
    {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                // The receiver releases itself before it checks the action, so the first broadcast
                // it gets removes it even before finish runs.
                ReportPoiActivity.releaseReceiverOf(ReportPoiActivity.this);
                if (action.equals(ReportConstants.POPUP_FINISH_ACTION))
                {
                    finish();
                }
            }
        };
    }
    
    static void releaseReceiverOf(ReportPoiActivity activity)
    {
        activity.releaseReceiver();
    }
    
    /**
     * Runs from onReceive and again from onDestroy; the null check and the reset at the end make
     * the second call do nothing.
     */
    private void releaseReceiver()
    {
        if (receiver != null)
        {
            try
            {
                // Android throws IllegalArgumentException when the receiver is not registered, for
                // example if onCreate stopped before reaching registerReceiver; that case is
                // swallowed so teardown still completes.
                unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException ignored)
            {
            }
            receiver = null;
        }
    }
    
    /**
     * Left empty because the layout is set directly in onCreate.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState)
    {
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_address_activity_address);
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_address_wrong));
        // The shared layout's own title and progress views are hidden, because the toolbar title
        // set above replaces them.
        findViewById(R.id.header_view_title).setVisibility(View.GONE);
        findViewById(R.id.layout_progress).setVisibility(View.GONE);
        Intent intent = getIntent();
        final AddressParam addressParam = (AddressParam)intent.getSerializableExtra("param");
        // Raw cast from the serializable extra; a missing extra leaves pois as null, which is
        // passed to the adapter unchanged.
        ArrayList<PoiInfo> pois = (ArrayList)intent.getSerializableExtra("addresses");
        PoiAddressAdapter adapter = new PoiAddressAdapter(this, false);
        adapter.setData(false, pois, null);
        adapter.setListener(new PoiAddressAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(boolean hasMore, PoiInfo poiInfo, PoiSearchResponse.QueryInfo query, int position, int action)
            {
                // Rows without poiInfo or base_info do nothing when tapped.
                if ((poiInfo != null && poiInfo.base_info != null))
                {
                    if (!TextUtils.isEmpty(poiInfo.base_info.poi_id))
                    {
                        AddressTracker.trackReportPoi(poiInfo.base_info.poi_id);
                    }
                    ReportHelper.startReport(ReportPoiActivity.this, addressParam, ReportEntry.ReportType.TYPE_REPORT_ERROR, poiInfo.base_info);
                }
            }
        });
        ListView listView = (ListView)findViewById(R.id.list_content);
        // The header is inflated against listView without attaching it, so it gets list layout
        // params, and it is added before setAdapter, which older Android versions require.
        listView.addHeaderView((ViewGroup) LayoutInflater.from(this).inflate(R.layout.poi_one_address_select_wrong_address, listView, false));
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        // Registered last, after the list is fully set up; the filter admits only the finish
        // action.
        registerReceiver(receiver, new IntentFilter(ReportConstants.POPUP_FINISH_ACTION));
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseReceiver();
    }
}

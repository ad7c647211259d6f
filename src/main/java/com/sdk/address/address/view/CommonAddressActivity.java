/*
 * Manages the saved home and company addresses. onCreate reads the AddressParam and an optional
 * theme, closes when the param is missing, builds the presenter, wires both item views and then
 * calls loadContentView. The presenter reports back through showCategories, which resets both
 * items to "set" prompts and then fills any entry of type 3 into the home item and type 4 into the
 * company item. Tapping an idle item starts an address search for a result, and a successful
 * result reloads the cached addresses. Two toolbar listeners point to each other and switch both
 * items into and out of delete mode.
 */
package com.sdk.address.address.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.address.R;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.fastframe.BaseActivity;

import app.address.model2.AddressParam;
import app.address.model2.Logger;
import e.u.b.g0.fav.CommonAddress;
import app.address2.SdkBootstrap;
import app.address.result.AddressException;
import app.address.result.AddressThemeConfig;
import address.poi.presenter.AddressActions;
import address.poi.presenter.AddressPresenter;
import address.poi.view.AddressListView;
import e.u.a.view.ListUtils;

import java.util.ArrayList;

public class CommonAddressActivity extends BaseActivity implements AddressListView {
    // home-collect
    public static final int REQUEST_HOME = 101;
    // company-collect
    public static final int REQUEST_COMPANY = 102;

    public ViewGroup contentLayout = null;
    public CommonAddressItemView homeItem = null;
    public CommonAddressItemView companyItem = null;
    public AddressActions presenter = null;
    public AddressThemeConfig theme = null;
    public AddressParam addressParam = null;


    /**
     * This holds the last list passed to showCategories, and loadContentView reuses it on
     * recreation instead of asking the presenter again.
     */
    public ArrayList<CommonAddress> commonAddresses = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_address_activity_common_address);
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_setting));
        Intent intent = getIntent();

        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (AddressThemeConfig) intent.getSerializableExtra("extraTheme");

        }
        Logger.logWarn("map-address", "CommonAddressActivity--onCreate--mAddressParam == null ==" + (addressParam ==
                null));

        // super.finish() bypasses the overridden finish, so no custom exit animation plays on this
        // early close.
        if (addressParam == null) {
            super.finish();
            return;
        }
        presenter = new AddressPresenter(this, this, addressParam != null && addressParam.isGlobalRequest);
        contentLayout = (ViewGroup) this.findViewById(R.id.layout_content);
        // The background color is applied only when the caller passed a theme.
        if (null != theme) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }
        homeItem = (CommonAddressItemView) this.findViewById(R.id.commonaddress_home);

        homeItem.setExpandable(false);
        homeItem.setDeleteState(false);
        // A tap has three outcomes, checked in order: an open item closes, an item in delete mode
        // opens to show its delete action, and otherwise a home address search starts with
        // REQUEST_HOME. An AddressException is printed and the tap does nothing more.
        homeItem.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeItem.isOpen()) {
                    homeItem.close();
                } else if (homeItem.getDeleteState()) {
                    homeItem.open();

                } else {
                    // The param is cloned so that setting addressType does not change the shared
                    // addressParam, which later loads and reloads still use.
                    AddressParam tmp = addressParam.clone();//参数复制，不影响原来的
                    tmp.addressType = AddressParam.ADDRESS_TYPE_HOME;
                    try {
                        SdkBootstrap.createClient(CommonAddressActivity.this)
                                .startAddressSearch(CommonAddressActivity.this, tmp, REQUEST_HOME);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The delete action hands a home-typed copy and the home label string to the presenter.
        homeItem.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressParam tmp = addressParam.clone();//参数复制，不影响原来的
                tmp.addressType = AddressParam.ADDRESS_TYPE_HOME;
                presenter.searchAddresses(tmp, getString(R.string.poi_one_address_home_param));
            }
        });

        companyItem = (CommonAddressItemView) this.findViewById(R.id.commonaddress_company);

        companyItem.setExpandable(false);
        companyItem.setDeleteState(false);
        // This mirrors the home item, using the company type and REQUEST_COMPANY.
        companyItem.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (companyItem.isOpen()) {
                    companyItem.close();
                } else if (companyItem.getDeleteState()) {
                    companyItem.open();
                } else {
                    AddressParam tmp = addressParam.clone();//参数复制，不影响原来的
                    tmp.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                    try {
                        SdkBootstrap.createClient(CommonAddressActivity.this)
                                .startAddressSearch(CommonAddressActivity.this, tmp, REQUEST_COMPANY);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        companyItem.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressParam tmp = addressParam.clone();//参数复制，不影响原来的
                tmp.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                presenter.searchAddresses(tmp, getString(R.string.poi_one_address_company_param));
            }
        });
        // This is called last because showCategories, reached through it, writes into both item
        // views wired above.
        loadContentView(savedInstanceState);
    }


    @Override
    public void finish() {
        super.finish();
        // The enter animation is 0, and the exit slides out to the right.
        overridePendingTransition(0, R.anim.poi_one_address_right_out);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null result intent is ignored even when the result is RESULT_OK.
        if (intent == null) {
            return;
        }
        if (RESULT_OK == resultCode) {
            // Only OK results for the two request codes reload the data, and the reload uses the
            // original, unmodified param.
            if (REQUEST_COMPANY == requestCode || REQUEST_HOME == requestCode) {//公司和家修改成功才更新数据
                presenter.showCachedAddresses(addressParam);
            }
        }
    }

    @Override
    public void showCategories(ArrayList<CommonAddress> commonAddresses) {
        //移除右上角的按钮
        setSingleMenu(null, null);
        this.commonAddresses = commonAddresses;

        // Both items are first reset to their placeholder prompts, so an address that has
        // disappeared from the list falls back to the "set" prompt.
        CommonAddress home = new CommonAddress();
        home.name = getString(R.string.poi_one_address_home);
        home.displayName = getString(R.string.poi_one_address_set_home);
        homeItem.setCommonAddress(home);
        homeItem.setExpandable(false);
        homeItem.setDeleteState(false);

        CommonAddress company = new CommonAddress();
        company.name = getString(R.string.poi_one_address_company);
        company.displayName = getString(R.string.poi_one_address_set_company);
        companyItem.setCommonAddress(company);
        companyItem.setExpandable(false);
        companyItem.setDeleteState(false);


        Logger.logWarn("map-address", "CommonAddressActivity--updateCommonAddress--!CollectionUtil.isEmpty" +
                "(commonAddresses)" +
                " ==" + (!ListUtils.isEmpty(commonAddresses)));
        if (!ListUtils.isEmpty(commonAddresses)) {
            for (CommonAddress ads : commonAddresses) {
                if (ads != null) {
                    // If the list holds two entries of the same type, the later one overwrites the
                    // item. Either type makes its item expandable and restores the delete menu
                    // that was cleared above, so the menu appears only when at least one saved
                    // address matched.
                    if (ads.type == 3) {
                        ads.name = getString(R.string.poi_one_address_home);
                        homeItem.setCommonAddress(ads);
                        homeItem.setExpandable(true);
                        setSingleMenu(getString(R.string.poi_one_address_delete), enterDeleteListener);


                    } else if (ads.type == 4) {
                        ads.name = getString(R.string.poi_one_address_company);
                        companyItem.setCommonAddress(ads);
                        companyItem.setExpandable(true);
                        setSingleMenu(getString(R.string.poi_one_address_delete), enterDeleteListener);
                    }
                }
            }
        }

    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start loads through the presenter. A recreated activity re-renders from the
        // stored list when one is held, and reloads otherwise.
        if (null == savedInstanceState || null == this.commonAddresses) {
            presenter.loadAddresses(addressParam);
        } else {
            showCategories(this.commonAddresses);
        }
    }

    /**
     * Switches the menu to "finish", bound to exitDeleteListener, and puts both items in delete
     * mode. exitDeleteListener is read only at click time, after both fields are set.
     */
    public View.OnClickListener enterDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSingleMenu(CommonAddressActivity.this
                    .getString(R.string.poi_one_address_finish), exitDeleteListener);
            homeItem.setDeleteState(true);
            companyItem.setDeleteState(true);
        }
    };
    /**
     * Reverses enterDeleteListener: the menu goes back to "delete" and both items leave delete
     * mode.
     */
    public View.OnClickListener exitDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSingleMenu(CommonAddressActivity.this
                    .getString(R.string.poi_one_address_delete), enterDeleteListener);
            homeItem.setDeleteState(false);
            companyItem.setDeleteState(false);
        }
    };

}

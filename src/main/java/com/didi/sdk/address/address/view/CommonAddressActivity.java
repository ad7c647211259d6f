/*
 * Shows a settings screen with two fixed cards, home and company, for saved common addresses.
 * onCreate reads the address parameter and theme from the intent, builds a CommonAddressPresenter,
 * wires both cards, then calls loadContentView, which either asks the presenter to load the list
 * or re-renders the stored one. showAddressGroups gives each card a placeholder, then swaps in any
 * matching saved entry and turns on the delete menu. The two delete listeners flip the single
 * toolbar menu between delete and finish and toggle both cards' delete state together. A
 * successful result for either request code makes onActivityResult ask the presenter to show the
 * addresses again.
 */
package com.didi.sdk.address.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.widget.CommonAddressItemView;
import com.didi.sdk.fastframe.view.BaseActivity;

import lib.global.common.address.AddressApi;
import app.address.AddressException;
import lib.global.common.address.DepartureManager;
import app.address.model.AddressParam;
import app.address.model.dto.CommonAddress;
import address.presenter.CommonAddressPresenter;
import address.presenter.CommonAddressView2;
import address.list.CityAddressView;
import lib.global.common.util.annotation.DisplayUtil;
import lib.global.common.util.collection.ListUtils;

import java.util.ArrayList;

/**
 * 常用地址设置界面
 */
public class CommonAddressActivity extends BaseActivity implements CityAddressView {
    /**
     * Passed to editCommonAddress from the card click handlers and matched again in
     * onActivityResult, so both places must use the same two values.
     */
    public final static int REQUEST_HOME_ADDRESS = 0x65;// 请求码：家的地址
    public final static int REQUEST_COMPANY_ADDRESS = 0x66;// 请求码：公司的地址
    public ViewGroup contentLayout = null;
    /** 家的地址控件 */
    public CommonAddressItemView homeItemView = null;
    /** 公司的地址控件 */
    public CommonAddressItemView companyItemView = null;
    /**
     * Null until onCreate builds it, which happens before any card listener or loadContentView can
     * use it.
     */
    public CommonAddressView2 presenter = null;

    /**
     * Read from the intent and only used to set the content background, so a null value just keeps
     * the layout's own background.
     */
    @DisplayUtil
    public DepartureManager theme = null;

    /** 地址参数，在Intent中传入 */
    @DisplayUtil
    public AddressParam addressParam = null;
    /** 设置过的常用地址列表 */
    @DisplayUtil
    public ArrayList<CommonAddress> addressList = null;

    /**
     * 显示删除图钉 监听器（此监听器在图钉消失后负责再次显示图钉）
     */
    public View.OnClickListener startDeleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Switches the menu to the finish label bound to the stop listener, so each tap
            // alternates between the two listeners while both cards change delete state together.
            setSingleMenu(getString(R.string.one_address_finish), getStopDeleteListener(CommonAddressActivity.this));
            getHomeItemView(CommonAddressActivity.this).setDeleteState(true);
            getCompanyItemView(CommonAddressActivity.this).setDeleteState(true);
        }

    };

    /**
     * 隐藏删除图钉 监听器（此监听器在图钉显示后负责隐藏图钉）
     */
    public View.OnClickListener stopDeleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Undoes startDeleteListener: the menu returns to the delete label bound to the start
            // listener, and both cards leave delete state.
            setSingleMenu(getString(R.string.one_address_delete), getStartDeleteListener(CommonAddressActivity.this));
            getHomeItemView(CommonAddressActivity.this).setDeleteState(false);
            getCompanyItemView(CommonAddressActivity.this).setDeleteState(false);
        }

    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAddressGroups(ArrayList<CommonAddress> addresses) {
        // Clears the menu first so it only reappears when a home or company entry is found; an
        // empty or null list leaves both placeholders and no delete menu.
        setSingleMenu(null, null);
        // Kept so loadContentView can render it again when a saved state exists.
        addressList = addresses;
        // 设置家的地址：家按钮的上层内容和下层内容
        CommonAddress home = new CommonAddress();
        home.name = getString(R.string.one_address_home);
        home.displayName = getString(R.string.one_address_set_home);
        homeItemView.setCommonAddress(home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);
        // 设置公司的地址：公司按钮的上层内容和下层内容
        CommonAddress company = new CommonAddress();
        company.name = getString(R.string.one_address_company);
        company.displayName = getString(R.string.one_address_set_company);
        companyItemView.setCommonAddress(company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);
        // 如果列表不为空，那么对列表进行遍历，找出家、公司的地址项
        if (!ListUtils.isEmpty(addresses)) {
            // Entries are matched by comparing name with the two parameter strings, and null
            // entries are skipped. A matched entry's name is overwritten in place with the display
            // label. For a list holding only a company entry, the company card shows it with its
            // pin and the delete menu, while home keeps its placeholder. If two entries match the
            // same card, the later one wins.
            for (CommonAddress address : addresses) {
                // 先判断是否为家的地址项
                if (address == null || !getString(R.string.one_address_home_param).equals(address.name)) {
                    // 再判断是否为公司的地址项
                    if (address != null && getString(R.string.one_address_company_param).equals(address.name)) {
                        // 设置公司的地址项
                        address.name = getString(R.string.one_address_company);
                        companyItemView.setCommonAddress(address);
                        // 显示公司的图钉
                        companyItemView.setExpandable(true);
                        setSingleMenu(getString(R.string.one_address_delete), startDeleteListener);
                    }
                } else {
                    // 设置家的地址项
                    address.name = getString(R.string.one_address_home);
                    homeItemView.setCommonAddress(address);
                    // 显示家的图钉
                    homeItemView.setExpandable(true);
                    setSingleMenu(getString(R.string.one_address_delete), startDeleteListener);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The exit animation is set right after finish, so the screen leaves with the right-out
        // animation and no enter animation for the screen below.
        super.finish();
        /** 界面退出时，用右出动画 */
        overridePendingTransition(0, R.anim.one_address_right_out);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the list is loaded through the presenter;
        // otherwise the stored list is rendered again without a reload. This runs at the end of
        // onCreate, after the presenter and both cards exist.
        if (null == savedInstanceState) {
            /** 初次加载时，先读取常用地址 */
            presenter.loadCommonAddressList(addressParam);
        } else {
            showAddressGroups(addressList);// 旋转屏幕后加载
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are acted on only when data is present, the result is RESULT_OK and the request
        // code is one of the two edit codes; anything else is ignored.
        if (data != null) {
            if (Activity.RESULT_OK == resultCode
                    && (REQUEST_COMPANY_ADDRESS == requestCode || REQUEST_HOME_ADDRESS == requestCode)) {
                presenter.showCommonAddresses(addressParam);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_address_activity_common_address);
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.one_address_setting));
        // 前一个界面传入的地址参数
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read by key and stay null if the intent lacks them.
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (DepartureManager) intent.getSerializableExtra("extraTheme");
        }
        // 展示UI控件的数据
        presenter = new CommonAddressPresenter(this, this);
        // 找到卡片主体布局
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }
        // 找到家的卡片
        homeItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_home);
        homeItemView.setExpandable(false);// 不显示删除图钉
        homeItemView.setDeleteState(false);// 设置家没有发生删除操作
        // A tap takes one of three paths: an opened card is closed, a card in delete state leaves
        // it, and otherwise the editor is opened. The shared address parameter is cloned before
        // addressType is set, so the field used by other calls keeps its original type.
        homeItemView.setDragClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 已展开时先收起
                if (getHomeItemView(CommonAddressActivity.this).isOpened()) {
                    getHomeItemView(CommonAddressActivity.this).close();
                } else {
                    if (getHomeItemView(CommonAddressActivity.this).getDeleteState()) {
                        getHomeItemView(CommonAddressActivity.this).exitDeleteState();
                    } else {
                        AddressParam param = getAddressParam(CommonAddressActivity.this).clone();
                        param.addressType = 3;// 家的地址类型
                        try {
                            AddressApi.getInstance(CommonAddressActivity.this).editCommonAddress(CommonAddressActivity.this, param, REQUEST_HOME_ADDRESS);
                        } catch (AddressException e) {
                            // A failure to open the editor is only printed; the screen stays as it
                            // is.
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
        // Asks the presenter to search common addresses using the home parameter name, the same
        // string showAddressGroups matches the home entry with.
        homeItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(CommonAddressActivity.this).searchCommonAddresses(
                        getAddressParam(CommonAddressActivity.this), getString(R.string.one_address_home_param));
            }
        });
        companyItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);
        // Same three-way handling as the home card, but with address type 4 and the company
        // request code.
        companyItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已展开时先收起
                if (getCompanyItemView(CommonAddressActivity.this).isOpened()) {
                    getCompanyItemView(CommonAddressActivity.this).close();
                } else {
                    if (getCompanyItemView(CommonAddressActivity.this).getDeleteState()) {
                        getCompanyItemView(CommonAddressActivity.this).exitDeleteState();
                    } else {
                        AddressParam param = getAddressParam(CommonAddressActivity.this).clone();
                        param.addressType = 4;// 公司的地址类型
                        try {
                            AddressApi.getInstance(CommonAddressActivity.this).editCommonAddress(CommonAddressActivity.this, param, REQUEST_COMPANY_ADDRESS);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Uses the company parameter name, matching how showAddressGroups recognises the company
        // entry.
        companyItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(CommonAddressActivity.this).searchCommonAddresses(
                        getAddressParam(CommonAddressActivity.this), getString(R.string.one_address_company_param));
            }
        });
        // 加载主体内容
        loadContentView(savedInstanceState);
    }

    /**
     * These static accessors let the anonymous listeners reach this instance's fields through an
     * explicit instance.
     */
    public static CommonAddressItemView getHomeItemView(CommonAddressActivity instance) {
        return instance.homeItemView;
    }

    public static CommonAddressItemView getCompanyItemView(CommonAddressActivity instance) {
        return instance.companyItemView;
    }

    public static AddressParam getAddressParam(CommonAddressActivity instance) {
        return instance.addressParam;
    }

    public static CommonAddressView2 getPresenter(CommonAddressActivity instance) {
        return instance.presenter;
    }

    /**
     * Each delete listener fetches the other through these accessors, which makes the menu toggle
     * back and forth.
     */
    public static View.OnClickListener getStopDeleteListener(CommonAddressActivity instance) {
        return instance.stopDeleteListener;
    }

    public static View.OnClickListener getStartDeleteListener(CommonAddressActivity instance) {
        return instance.startDeleteListener;
    }
}

/*
 * Header for the address screen that switches between two modes inside one layout. In select-city
 * mode the city label sits beside the address search box. In search-city mode that label is
 * replaced by a city search box. Clicking the city area enters search-city mode and then calls
 * cityClickListener, while the address box gaining focus returns the header to select-city mode.
 * Each switch ends by calling changeModeListener, so callers hear of a mode only after the views
 * have changed. selectCityVisible is kept so that returning to select-city mode restores the
 * visibility chosen through setSelectCityVisible rather than always showing the label.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.omega.sdk.common.safe.SafetyEditTextSDK;
import com.sdk.address.R;

/**
 * 地址中心-Address界面标题控件
 */
public class AddressHeaderView extends RelativeLayout {
  /***********************************************************************************
   * Variables
   ***********************************************************************************/
  public ViewGroup searchCityLayout = null;
  public ViewGroup selectCityLayout = null;
  public TextView selectCityText = null;
  public ImageView selectCityIcon = null;
  public EditText searchCityEdit = null;
  public ViewGroup searchAddressLayout = null;
  public EditTextErasable searchAddressEdit = null;
  public TextView clearText = null;// 取消按钮

  /**
   * Told of each mode switch after the views are updated; when it is null, switches happen without
   * notice.
   */
  public ChangeModeListener changeModeListener = null;
  /**
   * Called after the header has already entered search-city mode, so the handler sees the new
   * layout.
   */
  public OnClickListener cityClickListener = null;

  /**
   * city选择控件是否显示
   * default：true
   */
  public boolean selectCityVisible = true;

  /***********************************************************************************
   * Constructors
   ***********************************************************************************/
  public AddressHeaderView(Context context) {
    this(context, null);
  }

  public AddressHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflates into this view itself, so every findViewById below searches the inflated header;
    // the casts assume those ids exist with these view types.
    LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_address_header, this);

    // 初始化
    this.searchCityLayout = (ViewGroup) this.findViewById(R.id.layout_search_city);
    this.searchAddressLayout = (ViewGroup) this.findViewById(R.id.layout_search_address);
    this.selectCityLayout = (ViewGroup) this.findViewById(R.id.layout_select_city);
    this.selectCityLayout.setOnClickListener(selectCityClickHandler); // 为"选择城市"添加监听
    this.selectCityText = (TextView) this.findViewById(R.id.text_select_city);
    this.selectCityIcon = (ImageView) this.findViewById(R.id.image_select_city);
    this.searchCityEdit = (EditText) this.findViewById(R.id.edit_search_city);
    this.searchAddressEdit = (EditTextErasable) this.findViewById(R.id.edit_search_address);
    this.searchAddressEdit.setOnFocusChangeListener(addressFocusListener); // 为"poi搜索框"添加焦点监听
    SafetyEditTextSDK.bindEditText(this.searchAddressEdit);
    this.clearText = (TextView) this.findViewById(R.id.text_clear);
  }

  /***********************************************************************************
   * Interfaces
   ***********************************************************************************/
  /**
   * 界面模式变更监听器
   */
  public interface ChangeModeListener {
    public abstract void onSearchCityMode();

    public abstract void onSelectCityMode();
  }

  /***********************************************************************************
   * Listeners
   ***********************************************************************************/
  /**
   * "选择城市"点击监听器
   */
  public OnClickListener selectCityClickHandler = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // Switches mode before forwarding the click, so the outside handler runs with the city
      // search box already visible and focused.
      showSearchCityMode();

      if (cityClickListener != null) {
        cityClickListener.onClick(v);
      }
    }
  };
  /**
   * "搜索地址"焦点监听器
   */
  public OnFocusChangeListener addressFocusListener = new OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      // Losing focus does nothing; the header keeps its current mode until the city area is
      // clicked again.
      if (hasFocus) {
        showSelectCityMode();
      }
    }
  };

  /***********************************************************************************
   * Public Methods
   ***********************************************************************************/
  /**
   * 添加"搜索地址框"的文本改变监听器
   */
  public void addSearchAddressTextWatcher(TextWatcher watcher) {
    if (this.searchAddressEdit != null) {
      this.searchAddressEdit.addTextChangedListener(watcher);
    }
  }

  /**
   * 显示软键盘,并获取焦点
   */
  public void showSearchAddressKeyboard(boolean show) {
    // Passing false does nothing here; hiding the keyboard is done by hideKeyboard.
    if (show) {
      // Both focusable flags are set before requestFocus, since a view that is not focusable
      // refuses focus.
      this.searchAddressEdit.setFocusable(true);
      this.searchAddressEdit.setFocusableInTouchMode(true);
      this.searchAddressEdit.requestFocus();
      // The keyboard call is posted 100 ms later on the view's message queue rather than made at
      // once, so it runs after the focus request above.
      this.postDelayed(new Runnable() {
        @Override
        public void run() {
          InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          manager.showSoftInput(searchAddressEdit, 0);
        }
      }, 100);
    }
  }

  /**
   * 清除"搜索地址框"的文本
   */
  public void clearSearchAddressText() {
    if (this.searchAddressEdit != null) {
      // An empty string still passes through the text watchers, so any watcher added through
      // addSearchAddressTextWatcher sees the clear.
      this.searchAddressEdit.setText("");
    }
  }

  /**
   * 添加"搜索城市框"的文本改变监听器
   */
  public void addSearchCityTextWatcher(TextWatcher watcher) {
    if (this.searchCityEdit != null) {
      this.searchCityEdit.addTextChangedListener(watcher);
    }
  }

  /**
   * 设置"选择城市"界面的显示状态
   */
  public void setSelectCityVisible(boolean visible) {
    // The flag is stored even when the layout is missing, and showSelectCityMode reads it back to
    // decide whether the label reappears.
    this.selectCityVisible = visible;
    if (this.selectCityLayout != null) {
      this.selectCityLayout.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  public void hideKeyboard() {
    if (this.searchAddressEdit != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      // Flag 0 asks for an unconditional hide rather than only hiding a keyboard that was shown
      // implicitly.
      imm.hideSoftInputFromWindow(this.searchAddressEdit.getWindowToken(), 0);  //强制隐藏键盘
    }
  }

  /**
   * 为"Poi搜索框"请求焦点
   */
  public void requestSearchAddressFocus() {
    if (this.searchAddressEdit != null) {
      // Gaining focus fires addressFocusListener, so this also switches the header back to
      // select-city mode.
      this.searchAddressEdit.requestFocus();
    }
  }

  /**
   * 显示"选择城市"模式
   */
  public void showSelectCityMode() {
    // Reapplies the stored flag instead of forcing VISIBLE, so a label hidden by
    // setSelectCityVisible(false) stays hidden after leaving search-city mode.
    this.setSelectCityVisible(this.selectCityVisible);

    if (this.searchCityEdit != null) {
      this.searchCityEdit.setVisibility(GONE);
    }

    if (this.searchAddressEdit != null) {
      this.searchAddressEdit.setVisibility(VISIBLE);
    }

    if (this.changeModeListener != null) {
      this.changeModeListener.onSelectCityMode();
    }
  }

  /**
   * 显示"搜索城市"模式
   */
  public void showSearchCityMode() {
    if (this.selectCityLayout != null) {
      this.selectCityLayout.setVisibility(GONE);
    }

    if (this.searchCityEdit != null) {
      // 显示"搜索城市"框
      this.searchCityEdit.setVisibility(VISIBLE);
      // 动态计算"搜索城市"框的宽度
      LayoutParams params = (LayoutParams) this.searchCityEdit.getLayoutParams();
      // The width is half the combined widths of the two layouts minus the city layout's
      // horizontal padding, for example (400 + 600) / 2 - 20 - 20 = 460 px; both widths read 0
      // before the first layout pass.
      params.width = (this.searchCityLayout.getWidth() + this.searchAddressLayout.getWidth()) / 2 - this.searchCityLayout.getPaddingLeft() - this.searchCityLayout.getPaddingRight();
      this.searchCityEdit.setLayoutParams(params);
      // Focus moves to the city box and leaves the address box without bringing back select-city
      // mode, because addressFocusListener acts only on gaining focus.
      this.searchCityEdit.requestFocus();
    }

    if (this.changeModeListener != null) {
      this.changeModeListener.onSearchCityMode();
    }
  }

  /**
   * 选中"搜索地址框"的所有文本
   */
  public void selectAllSearchAddressText() {
    // Poi搜索框不为空时请求输入焦点，并全选
    if (this.searchAddressEdit != null && !TextUtils.isEmpty(this.searchAddressEdit.getText())) {
      // Because focus fires addressFocusListener, this also returns the header to select-city
      // mode; an empty box is left alone, with no focus change and no mode change.
      this.searchAddressEdit.requestFocus();
      Selection.selectAll(this.searchAddressEdit.getText());
    }
  }

  /**
   * 获取"搜索地址框"的文本
   */
  public String getSearchAddressEditText() {
    Editable editable = this.searchAddressEdit.getText();
    // Null text reads as an empty string, so callers never get null back.
    return editable == null ? "" : editable.toString();
  }

  /**
   * 获取"搜索城市框"的文本
   */
  public String getSearchCityEditText() {
    Editable editable = this.searchCityEdit.getText();
    // Same null-to-empty rule as the address box, applied to the city search box.
    return editable == null ? "" : editable.toString();
  }

  /**
   * 设置取消点击监听器
   */
  public void setCancelClickListener(OnClickListener listener) {
    if (clearText != null) {
      // The listener goes on clearText, the cancel button, and is not attached if that view was
      // not found.
      clearText.setOnClickListener(listener);
    }
  }

  /**
   * 设置界面变更监听器
   */
  public void setChangeModeListener(ChangeModeListener listener) {
    this.changeModeListener = listener;
  }

  /**
   * 设置选择城市
   */
  public void setCity(String city) {
    if (this.selectCityText != null) {
      // Sets only the label; it does not change mode or touch the text in the city search box.
      this.selectCityText.setText(city);
    }
  }

  public void setCityClickListener(OnClickListener listener) {
    // Only stored; selectCityClickHandler calls it after switching to search-city mode, and null
    // means no extra handling.
    cityClickListener = listener;
  }

  /**
   * 设置"搜索地址框"的编辑动作监听器
   */
  public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener listener) {
    if (this.searchAddressEdit != null) {
      this.searchAddressEdit.setOnEditorActionListener(listener);
    }
  }

  /**
   * 设置"搜索地址框"的清空监听器
   */
  public void setSearchAddressEditClearListener(EditTextErasable.ClearListener listener) {
    if (this.searchAddressEdit != null) {
      // Forwarded to EditTextErasable, which calls it after its clear icon empties the box.
      this.searchAddressEdit.setClearListener(listener);
    }
  }

  /**
   * 设置"搜索地址框"的提示文本
   */
  public void setSearchAddressEditHint(String hint) {
    if (this.searchAddressEdit != null) {
      this.searchAddressEdit.setHint(hint);
    }
  }

  /**
   * 设置"搜索地址框"的文本
   */
  public void setSearchAddressEditText(String text) {
    this.searchAddressEdit.setText(text);
    Editable editable = this.searchAddressEdit.getText();
    if (editable != null) {
      // Moves the cursor to the end of the new text, so typing continues after it; setting "abc"
      // leaves the cursor at 3.
      Selection.setSelection(editable, editable.length());
    }
  }

  public void setSelectCityEnable(boolean enable) {
    if (this.selectCityLayout != null) {
      this.selectCityLayout.setEnabled(enable);
    }
    if (this.selectCityText != null) {
      this.selectCityText.setEnabled(enable);
    }
    if (this.selectCityIcon != null) {
      // Disabling also hides the arrow icon with GONE, and a disabled layout no longer fires its
      // click listener, so search-city mode cannot be entered.
      this.selectCityIcon.setVisibility(enable ? VISIBLE : GONE);
    }
  }
}

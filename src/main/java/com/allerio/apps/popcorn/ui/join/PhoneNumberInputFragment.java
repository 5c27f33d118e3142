/*
 * Child fragment for the country label and phone number field. initLayout fills the label from the
 * first CommonUtil.getCountryCodes entry and wires the parent's text callback. Tapping the label
 * opens CountriesListActivity for a result that returns to the host activity.
 */
package com.allerio.apps.popcorn.ui.join;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.CommonUtil;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.pelridor.minihompy.R;

/**
 * 휴대폰 번호 입력 프레그먼트
 *
 */
public class PhoneNumberInputFragment extends ChocoFragment implements View.OnClickListener {
    /**
     * Matches PhoneAuthenticationActivity.REQUEST_COUNTRY_NUMBER. The picker is launched from
     * getActivity(), so the host receives the result.
     */
    public final static int REQUEST_COUNTRY_NUMBER = 100;
    private ChocoInputLayout phoneInputLayout;
    private TextView countryText;
    /**
     * Sent as countryTelNo. It is set by updateCountryText or setCountry.
     */
    public String mCountryNum ;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_number_input_layout, container, false);
        countryText = (TextView) view.findViewById(R.id.phone_athentication_more);
        countryText.setOnClickListener(this);
        phoneInputLayout = (ChocoInputLayout)view.findViewById(R.id.phone_athentication_phone_num_et);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_athentication_more:
                CountriesListActivity.startActivityForResult(getActivity(), REQUEST_COUNTRY_NUMBER);
                break;
        }
    }

    
    private void updateCountryText() {
    	  // The first entry is split on commas. With an entry "A,B", the label becomes
    	  // GetCountryZipCode("B") followed by " (A)", and mCountryNum becomes "A".
    	  String countryAndNums[] = CommonUtil.getCountryCodes(getActivity())[0].split(",");
    	  StringBuffer value = new StringBuffer();
    	        
    	  value.append(CommonUtil.GetCountryZipCode(countryAndNums[1]));
          value.append(" ("); 
          value.append(countryAndNums[0]);
          value.append(")");
          countryText.setText(value.toString());
          mCountryNum = countryAndNums[0];
    }
    /**
     * Call after onCreateView. Every call resets the country to the default, replacing an earlier
     * picker choice.
     */
    public void initLayout(ChocoInputLayoutCallback callback) {
        updateCountryText();
        phoneInputLayout.setTitleVisible(View.GONE);
        phoneInputLayout.setHintString(R.string.str_info_input_mobile_num);
        phoneInputLayout.setChocoInputLayoutCallback(callback);
        
        
        // Both branches set the same numeric input type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	phoneInputLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            phoneInputLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }


    /**
     * Returns the whole label text, including the parenthesised number, or "" when the view or its
     * text is missing.
     */
    public String getCounty() {
        if (countryText != null && countryText.getText() != null) {
            try {
                return countryText.getText().toString();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public String getCountryNum() {
        return mCountryNum;
    }
    
    /**
     * Returns the raw field text without formatting.
     */
    public String getPhoneNum() {
        return phoneInputLayout.getText();
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(phoneInputLayout.getInputView().getWindowToken(), 0);
    }

    /**
     * Overwrites the label text verbatim and stores the number separately.
     */
    public void setCountry(String country_num, String country_code) {
        countryText.setText(country_num);
        mCountryNum = country_code;
    }
}

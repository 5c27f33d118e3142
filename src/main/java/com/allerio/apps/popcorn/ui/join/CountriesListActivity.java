/*
 * Shows a list of country entries and returns the one the user taps to the caller as an activity
 * result. startActivityForResult launches the screen, and onCreate fills a ListView from
 * CommonUtil.getCountryCodes through CountriesListAdapter. The adapter stores a ViewHolder on each
 * row under the key R.integer.tag_common. The click listener reads that holder back from the
 * tapped row to build the result intent with "name" and "code" extras, so the tag written in
 * getView is what carries the selection.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.utils.CommonUtil;
import com.pelridor.minihompy.R;

public class CountriesListActivity extends BaseChocoFragmentActivityFinishNotCheck {
    
    
    /**
     * The context is cast to Activity, so callers must pass an Activity; any other Context throws
     * ClassCastException. The chosen entry comes back in the caller's onActivityResult under
     * requestCode.
     */
    public static void startActivityForResult(Context context , int requestCode){
        Intent intent = new Intent(context, CountriesListActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    };
    
    public class ViewHolder{
        TextView countryNameView;       // txtViewCountryName
        String displayText;
        String countryCode;
        
    }
    public class CountriesListAdapter extends ArrayAdapter<String>{
        private final Context context;
        private final String[] countries;
        
        public CountriesListAdapter(Context context, String[] countries) {
            super(context, R.layout.join_countries_list_item, countries);
            this.context = context;
            this.countries = countries;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // A recycled row already carries its holder under R.integer.tag_common, so only a new
            // row is inflated and looked up; the tag is written again below in both cases.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.join_countries_list_item, parent, false);
                
                holder = new ViewHolder();
                holder.countryNameView = (TextView) convertView.findViewById(R.id.txtViewCountryName);
            } else {
                holder = (ViewHolder) convertView.getTag(R.integer.tag_common);
            }
            
            // Each entry must contain a comma. The part after it goes to
            // CommonUtil.GetCountryZipCode and the part before it is kept as the code, so an entry
            // "A,B" shows the lookup result for B followed by " (A)". An entry without a comma
            // makes countryName[1] throw ArrayIndexOutOfBoundsException.
            String[] countryName = countries[position].split(",");
            String countryCode   = CommonUtil.GetCountryZipCode(countryName[1]);
            StringBuffer sbBuff = new StringBuffer();
            sbBuff.append(countryCode);
            sbBuff.append(" (");
            sbBuff.append(countryName[0]);
            sbBuff.append(")");
            
            holder.countryNameView.setText(sbBuff.toString());
            holder.displayText  = sbBuff.toString();
            holder.countryCode  = countryName[0];       // 국가 코드
            
            convertView.setTag(R.integer.tag_common, holder);
            return convertView;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_countries_list);
        ListView listView = (ListView)findViewById(R.id.listView);
        permissionHelper();
        final String[] countries = CommonUtil.getCountryCodes(this);
       
        CountriesListAdapter adapter = new CountriesListAdapter(this, countries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Depends on getView having tagged this row. The result carries the holder's full
                // display text as "name" and only the part before the comma as "code".
                ViewHolder holder = (ViewHolder) view.getTag(R.integer.tag_common);
                intent.putExtra("name",holder.displayText);
                intent.putExtra("code", holder.countryCode);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        
    }
    
      private void permissionHelper() {
            setActionBarVisible(true);
            setActionBarLayout(R.layout.actionbar_back_centertext);
            // The back button finishes without calling setResult, so the caller receives
            // RESULT_CANCELED and no extras.
            setActionBarButton1OnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setActionBarText1(getString(R.string.str_join_countires));
        }
    
}

/*
 * Lists recent distinct numbers from the device call log and, when one is tapped, stores its name,
 * raw number and a normalized form in the blocked-number database, then closes. onCreate fills the
 * parallel names, numbers and types lists through loadCallLog, derives matching colors and
 * colorCodes with assignColors, and hands all five to the adapter, so one position indexes the
 * same call in every list. A tap copies that position into the selectedName and number fields,
 * which normalizeNumber rewrites before saveEntry passes them on.
 */
package com.brivanix.antivitus.antivitusapplication.call.blacker.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import app.common.CallLogAdapter;
import app.common.BlockedNumberDatabase;

import java.util.ArrayList;
import java.util.Date;

public class CallLogActivity extends UnLockActivity {

    ArrayList<Integer> colors = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> numbers = new ArrayList<>();
    ArrayList<String> types = new ArrayList<>();
    ArrayList<String> colorCodes = new ArrayList<>();
    String selectedName;
    String number;
    String normalizedNumber;
    BlockedNumberDatabase logStore = new BlockedNumberDatabase(this);
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);

        loadCallLog();
        assignColors();
        ListView listView = (ListView)findViewById(R.id.callloglistView);
        CallLogAdapter adapter = new CallLogAdapter(this, names, numbers, types, colors, colorCodes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedName = names.get(position);
                number = numbers.get(position);
                // Must run before saveEntry: it reads the number field just set and replaces both
                // it and normalizedNumber with cleaned values, which are the ones saved.
                normalizeNumber();
                saveEntry(selectedName, number, normalizedNumber);
                // The screen closes whether or not the save succeeded.
                finish();
            }
        });
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Call Log");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Only numbers starting with "+" or "00" are rewritten: the prefix and the two digits after it
     * give way to "0", so "+441234" and "00441234" both become "01234", and "+4" becomes "0". An
     * empty number stays empty.
     */
    public void normalizeNumber(){
        if (number.startsWith("0") && !number.startsWith("00")) {
            normalizedNumber = number;
        } else if(number.startsWith("+") || number.startsWith("00")) {
            normalizedNumber ="0"+ number.substring(Math.min(number.length(), number.startsWith("+") ? 3 : 4));
        } else {
            normalizedNumber = number;
        }
        // Whitespace and hyphens are stripped only after the prefix rewrite, so the prefix check
        // sees the raw text: "+44 12-34" keeps " 12-34" after its first three characters, becomes
        // "0 12-34" and ends as "01234", while number becomes "+441234".
        if(!number.matches("") || normalizedNumber.matches("") ) {
            number = number.replaceAll("\\s+", "");
            normalizedNumber = normalizedNumber.replaceAll("\\s+", "");
            number = number.replaceAll("-", "");
            normalizedNumber = normalizedNumber.replaceAll("-", "");
        }
    }
    public void saveEntry(String selectedName, String number, String normalizedNumber) {

        if (!logStore.addNumber(selectedName, number, normalizedNumber)) {
            Toast.makeText(CallLogActivity.this, "Data Already Exist or not Valid!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Must follow loadCallLog, since it adds one drawable and one hex code per name to keep the
     * lists parallel. Indexes 0 and 1 get fixed colors, other even indexes the third, odd
     * multiples of 3 the fourth (3, 9, 15), odd multiples of 5 not divisible by 3 the fifth (5,
     * 25), and the rest the sixth (7, 11).
     */
    public void assignColors() {
        for(int i = 0; i < names.size(); i++) {
            if( i==0){
                colors.add(R.drawable.firstcolor);
                colorCodes.add("#673AB7");
            } else if(i==1){
                colors.add(R.drawable.secondcolor);
                colorCodes.add("#E91E63");
            } else if((i%2== 0)){
                colors.add(R.drawable.thirdcolor);
                colorCodes.add("#009688");
            } else if((i%3==0)){
                colors.add(R.drawable.fourthcolor);
                colorCodes.add("#FF5722");
            } else if ((i%5 ==0)) {
                colors.add(R.drawable.fifthcolor);
                colorCodes.add("#4285F4");
            } else {
                colors.add(R.drawable.sixcolor);
                colorCodes.add("#757575");
            }
        }
    }

    private void loadCallLog() {
            Cursor cur = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
            int numberIndex = cur.getColumnIndex(CallLog.Calls.NUMBER);
            int nameIndex = cur.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int dateIndex = cur.getColumnIndex(CallLog.Calls.DATE);
            int typeIndex = cur.getColumnIndex(CallLog.Calls.TYPE);
            // Moving past the last row lets the loop's first moveToPrevious land on the final row,
            // so rows are read in reverse of the provider's order.
            cur.moveToPosition(cur.getCount());
            // moveToPrevious runs before the size check, and adding is allowed while the size is
            // at most 30, so up to 31 distinct numbers are collected.
            while (cur.moveToPrevious() && (numbers.size() <= 30)) {
                String callerName = cur.getString(nameIndex);
                if (callerName == null) {
                    callerName = "Unknown";
                }
                String callNumber = cur.getString(numberIndex);
                String callDate = cur.getString(dateIndex);
                String callType = cur.getString(typeIndex);
                new Date(Long.valueOf(callDate));
                String typeOfCall;
                // Any type other than incoming, outgoing or missed is recorded as null.
                switch (Integer.parseInt(callType)) {
                    case CallLog.Calls.INCOMING_TYPE:
                        typeOfCall = "INCOMING";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        typeOfCall = "OUTGOING";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        typeOfCall = "MISSED";
                        break;
                    default:
                        typeOfCall = null;
                        break;
                }
                // Only the first occurrence of each exact number string is kept, so the three
                // lists grow together; the same number written differently counts as distinct.
                if(!numbers.contains(callNumber)) {
                    names.add(callerName);
                    numbers.add(callNumber);
                    types.add(typeOfCall);
                }
            }
            cur.close();
        }
    }

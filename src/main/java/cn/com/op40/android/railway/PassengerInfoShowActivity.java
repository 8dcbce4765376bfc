/*
 * Shows one passenger's details from the launching Intent and, when the modify button is pressed,
 * forwards them to PassengerInfoEditActivity. The incoming gender value is turned into a display
 * label before it is shown and forwarded. The certificate type goes out under the key
 * tcertificate_type, which the edit screen reads.
 */
package cn.com.op40.android.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;

/**
 * 乘客详情
 */
public class PassengerInfoShowActivity extends BaseActivity {
    TextView vtpassenger_name = null;
    TextView vtcertificate_type = null;
    TextView vtcertificate_Num = null;
    TextView vtpassenger_type = null;
    TextView vtpid = null;
    TextView vsex = null;
    TextView vtmobile = null;
    /**
     * layoutid, mapid and pid are never displayed; they are only passed through to the edit
     * screen.
     */
    private int layoutid;
    private String gender;
    private int mapid;
    private String pid;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpe_passenger_info_show);
        initTopbar(getStringByStringId(R.string.hpe_passenger_info_text));
        installView();
        installData();
        installEvent();
    }

    private void installView() {
        vtpassenger_name = (TextView) findViewById(R.id.passenger_name);
        vtcertificate_type = (TextView) findViewById(R.id.certificate_type);
        vtcertificate_Num = (TextView) findViewById(R.id.certificate_Num);
        vtpassenger_type = (TextView) findViewById(R.id.passenger_type);
        vsex = (TextView) findViewById(R.id.sex);
        vtmobile = (TextView) findViewById(R.id.phone_Num);
        Intent intent = getIntent();
        // Incoming keys (passengername, idtype, idnum, persontype) differ from the keys this
        // screen sends on.
        vtpassenger_name.setText(intent.getStringExtra("passengername"));
        vtcertificate_type.setText(intent.getStringExtra("idtype"));
        vtcertificate_Num.setText(intent.getStringExtra("idnum"));
        vtpassenger_type.setText(intent.getStringExtra("persontype"));
        layoutid = intent.getIntExtra("layoutid", 0);
        gender = intent.getStringExtra("gender");
        // Any gender other than gender_for_male, including a missing one, is shown as the female
        // label.
        gender = getStringByStringId(R.string.gender_for_male).equals(gender) ? getStringByStringId(R.string.hpe_gender_type_text_male) : getStringByStringId(R.string.hpe_gender_type_text_female);
        // Passing mapid as its own default leaves it 0 when the extra is absent.
        mapid = intent.getIntExtra("mapid", mapid);
        pid = intent.getStringExtra("pid");
        phone = intent.getStringExtra("phone");
        vtmobile.setText(phone);
        vsex.setText(gender);
    }

    private void installData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void installEvent() {
        Button modifyButton = (Button) findViewById(R.id.modify_ok);
        modifyButton.setOnClickListener(viewListener);
    }

    /**
     * Builds the edit screen's Intent from the values currently displayed, so the gender sent is
     * the display label, not the raw incoming value.
     */
    public void clickEvent(View v) {
        int objID = v.getId();
        switch (objID) {
            case R.id.modify_ok:
                Intent i = new Intent();
                i.putExtra("passenger_name", vtpassenger_name.getText().toString());
                i.putExtra("tcertificate_type", vtcertificate_type.getText().toString());
                i.putExtra("certificate_Num", vtcertificate_Num.getText().toString());
                i.putExtra("passenger_type", vtpassenger_type.getText().toString());
                i.putExtra("layoutid", layoutid);
                i.putExtra("pid", pid);
                i.putExtra("phone", phone);
                i.putExtra("gender", gender);
                i.putExtra("mapid", mapid);
                i.setClass(this, PassengerInfoEditActivity.class);
                // removeActivity is called before the edit screen is started, using the inherited
                // screen handling.
                removeActivity();
                startActivity(i);
                break;
        }
    }

}

/*
 * Shows a passenger's details and, when the confirm button is pressed, closes itself and opens the
 * passenger edit screen with the name, certificate type, certificate number and passenger type as
 * string extras. onCreate sets the layout and the top bar title, then runs the view, data and
 * event setup steps in that order; only the event step does any work, attaching the inherited
 * click listener to the confirm button.
 */
package cn.com.op40.android.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;

public class PersonTypeInfoActivity extends BaseActivity {

    TextView vtpassenger_name = null;
    TextView vtcertificate_type = null;
    TextView vtcertificate_Num = null;
    TextView vtpassenger_type = null;

    public void onCreate(Bundle savedInstanceState) {
        

        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_type_info);
        
        initTopbar(getStringByStringId(R.string.user_regist_vocation_hint));
        // installer view
        installView();
        // installer data
        installData();
        // install event
        installEvent();
    }

    private void installView() {
        
      
        
        
    }

    private void installData() {
     

      
    }

    private void installEvent() {
        Button creditButton = (Button) this.findViewById(R.id.modify_ok);
        creditButton.setOnClickListener(viewListener);

       
    }

  
    public void clickEvent(View uiView) {
        int objID = uiView.getId();

        switch (objID) {
  
        case R.id.modify_ok:
        	
        	
        	 Intent intent = new Intent();
        	 
        	
        	 
        	 // The extra keys are spelled exactly as they stand here, including the leading t in
        	 // the certificate-type key, so any reader of these extras must use the same strings.
        	 intent.putExtra("passenger_name", vtpassenger_name.getText().toString());
        	 intent.putExtra("tcertificate_type", vtcertificate_type.getText().toString());
        	 intent.putExtra("certificate_Num", vtcertificate_Num.getText().toString());
        	 intent.putExtra("passenger_type",vtpassenger_type.getText().toString());
        	 
        	 
             
             
             
        	 intent.setClass(this, PassengerInfoEditActivity .class);
             // Calling finish before startActivity still launches the edit screen, but it drops
             // this page from the back stack, so pressing Back on the edit screen does not return
             // here.
             this.finish();
             
             startActivity(intent);
            
           
        

            break;

        default:
            break;
        }
    }

}

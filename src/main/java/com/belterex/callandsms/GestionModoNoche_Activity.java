/*
 * Lets the user pick a start and end time for night mode and returns them to the calling screen.
 * onCreate reads the hour and minute strings and the modoNoche and esSms flags from the launching
 * intent. It shows the times as "H:MM" in two edit fields and wires two image buttons that open
 * 24-hour TimePickerDialogs seeded from the stored values. The picker callbacks rewrite
 * horaFrom/minutosFrom or horaTo/minutosTo, and the activate, cancel and back handlers copy these
 * into a result intent before finishing. Activate returns modoNoche as true, cancel returns it as
 * false, and back returns it unchanged.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.f;

public class GestionModoNoche_Activity extends Activity {
	
	TextView txt_titulo,txt_mensaje,txt_from,txt_to,tv_cancel,tv_done;
	EditText etxt_from,etxt_to;
	ImageView img_activar, img_cancel,img_pulsa_from,img_pulsa_to;
	Intent i;
	/**
	 * Divisors applied to the screen width in pixels to size text; on a 1080-pixel-wide screen the
	 * title gets 1080/8 = 135 px and body text gets 1080/14 = 77 px, using integer division.
	 */
	int sizeTitulo = 8, sizeTexto = 14;
	Typeface font;
	
	/**
	 * Hours and minutes are kept as strings; after a pick, minutes are zero-padded (for example
	 * "05") but hours are not.
	 */
	String horaFrom,horaTo,minutosFrom,minutosTo;
	boolean modoNoche;
	boolean esSms;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gestion_modo_noche);
		
		//Recogemos ambas horas de la otra pantalla
		horaFrom = getIntent().getExtras().getString("horaFrom");
		horaTo = getIntent().getExtras().getString("horaTo");
		minutosFrom = getIntent().getExtras().getString("minutosFrom");
		minutosTo = getIntent().getExtras().getString("minutosTo");
		modoNoche = getIntent().getExtras().getBoolean("modoNoche");
		esSms = getIntent().getExtras().getBoolean("esSms");
		Log.e("MODONOCHE", "ES UN MENSAJE --> " + esSms);
		
		txt_titulo = (TextView)findViewById(R.id.txt_titulo);
		txt_mensaje = (TextView)findViewById(R.id.txt_mensaje);
		txt_from = (TextView)findViewById(R.id.txt_from);
		txt_to = (TextView)findViewById(R.id.txt_to);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		tv_done = (TextView)findViewById(R.id.tv_donde);
		
		etxt_from = (EditText)findViewById(R.id.etxt_from);
		etxt_to = (EditText)findViewById(R.id.etxt_to);
		
		img_activar = (ImageView)findViewById(R.id.img_activar);
		img_cancel = (ImageView)findViewById(R.id.img_cancel);
		img_pulsa_from = (ImageView)findViewById(R.id.img_pulsa_from);
		img_pulsa_to = (ImageView)findViewById(R.id.img_pulsa_to);
		
		font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));
		
		//SETTEAMOS LOS TEXT VIEWS
		tv_cancel.setTypeface(font);
		tv_done.setTypeface(font);
		// The cancel and done labels use a fixed divisor of 15 instead of sizeTexto, so 1080 px
		// gives 72 px.
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/15);
		tv_done.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/15);

		
		//SETTEAMOS LOS EDITTEXT
		etxt_from.setText(horaFrom + ":" + minutosFrom);
		etxt_from.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		etxt_to.setText(horaTo + ":" + minutosTo);
		etxt_to.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		
		
		//SETTEAMOS LOS TEXTOS
		txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTitulo);
		txt_titulo.setText(getResources().getString(R.string.noche));
		txt_titulo.setTypeface(font);
		
		
		txt_mensaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		txt_mensaje.setText(getResources().getString(R.string.mensaje_night));
		
		txt_from.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		txt_from.setText(getResources().getString(R.string.from));
		
		txt_to.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/sizeTexto);
		txt_to.setText(getResources().getString(R.string.to));
		
		
		//EVENTOS DE CLICK PARA LA SELECCION DEL from
		img_pulsa_from.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Seeds the dialog with the currently stored start time; parseInt accepts the
				// padded minutes, so "07" becomes 7.
				int h = Integer.parseInt(horaFrom);
				int m = Integer.parseInt(minutosFrom);
				TimePickerDialog mTimePicker = new TimePickerDialog(GestionModoNoche_Activity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						// Pads single-digit minutes so the field reads 22:05 rather than 22:5. The
						// stored minutosFrom gets the same "0" prefix, so the value returned to
						// the caller matches what is shown. Hours are not padded, so 7:30 stores
						// horaFrom as "7".
						if(selectedMinute<10) {
							etxt_from.setText(selectedHour + ":" + "0"+selectedMinute);
							horaFrom = String.valueOf(selectedHour);
							minutosFrom = "0" + String.valueOf(selectedMinute);
						} else {
							etxt_from.setText(selectedHour + ":" + selectedMinute);
							horaFrom = String.valueOf(selectedHour);
							minutosFrom = String.valueOf(selectedMinute);
						}
					}
				}, h, m, true);//Yes 24 hour time
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();
			}
		});
		
		//EVENTO DE CLICK PARA LA SELECCION DEL to
		img_pulsa_to.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				int h = Integer.parseInt(horaTo);
				int m = Integer.parseInt(minutosTo);
				TimePickerDialog mTimePicker = new TimePickerDialog(GestionModoNoche_Activity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						// Applies the same padding rule as the start time, this time to the
						// end-time field and horaTo/minutosTo.
						if(selectedMinute<10) {
							etxt_to.setText(selectedHour + ":" + "0"+selectedMinute);
							horaTo = String.valueOf(selectedHour);
							minutosTo = "0" + String.valueOf(selectedMinute);
						} else {
							etxt_to.setText(selectedHour + ":" + selectedMinute);
							horaTo = String.valueOf(selectedHour);
							minutosTo = String.valueOf(selectedMinute);
						}
					}
				}, h, m, true);//Yes 24 hour time
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();
			}
		});
		
		//EVENTO DE CLICK PARA ACTIVAR EL MODO NOCHE
		img_activar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// modoNoche is overwritten here, so activation always reports true, whatever value
				// was received at launch.
				modoNoche = true;
				
				// This intent is passed to setResult rather than startActivity, so only its extras
				// reach the caller's onActivityResult.
				i = new Intent(GestionModoNoche_Activity.this, GestionMensajesNotificaciones_Activity.class);
				i.putExtra("esSms", esSms);
				i.putExtra("horaTo", horaTo);
				i.putExtra("minutosTo", minutosTo);
				i.putExtra("horaFrom", horaFrom);
				i.putExtra("minutosFrom", minutosFrom);
				i.putExtra("modoNoche", modoNoche);
				setResult(RESULT_OK, i);
				finish();	
			}
		});
		
		//EVENTO DE CLICK PARA CANCELAR
		img_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				
				// Cancel reports night mode as off but still returns the times as last picked, so
				// edits made before cancelling are handed back.
				modoNoche = false;
				
				f.a(GestionModoNoche_Activity.this).b();
				
				i = new Intent(GestionModoNoche_Activity.this, GestionMensajesNotificaciones_Activity.class);
				i.putExtra("esSms", esSms);
				i.putExtra("horaTo", horaTo);
				i.putExtra("minutosTo", minutosTo);
				i.putExtra("horaFrom", horaFrom);
				i.putExtra("minutosFrom", minutosFrom);
				i.putExtra("modoNoche", modoNoche);
				// RESULT_OK is sent by activate, cancel and back alike, so the caller must read
				// the modoNoche extra rather than the result code to tell them apart.
				setResult(RESULT_OK, i);
				finish();	
			}
		});
		
		ADpps.interstitialWithCount(this);
		ADpps.banner(this,(LinearLayout)findViewById(R.id.huecobanner));
		
		
	}//Fin del oncreate
	
	/**
	 * Back builds the same result as cancel, except that modoNoche keeps the value received at
	 * launch. Only the activate and cancel handlers change that flag, and both finish immediately
	 * afterwards.
	 */
	public void onBackPressed(){
		

		i = new Intent(GestionModoNoche_Activity.this, GestionMensajesNotificaciones_Activity.class);
		f.a(GestionModoNoche_Activity.this).b();
		i.putExtra("esSms", esSms);
		i.putExtra("horaTo", horaTo);
		i.putExtra("minutosTo", minutosTo);
		i.putExtra("horaFrom", horaFrom);
		i.putExtra("minutosFrom", minutosFrom);
		i.putExtra("modoNoche", modoNoche);
		setResult(RESULT_OK, i);
		finish();
	}

}//Fin de la clase

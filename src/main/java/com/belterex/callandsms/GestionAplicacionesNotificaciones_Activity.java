/*
 * Lists launchable apps whose requested permissions contain "MESSAGE" and lets the user switch
 * each one on or off. The choice is stored in SharedPreferences as a string of package names, each
 * followed by " - ". onCreate reads that string to pre-check rows, then builds the Adaptador. The
 * adapter's constructor and every toggle call actualizarRegistro, which rebuilds the string from
 * the row flags and commits it. The select-all and select-none buttons change the flags and then
 * create a new adapter, so saving always happens inside that adapter.
 */
package com.belterex.callandsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belterex.callandsms.utils.IconoApp;
import com.rxdroider.adpps.ADpps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GestionAplicacionesNotificaciones_Activity extends Activity {

    Typeface font;
    TextView txt_titulo ,txt_todas, txt_ninguna;
    ImageView img_btn_todas, img_btn_ninguna;

    Adaptador adaptador;

    RecyclerView rv;

    /**
     * This list instance is shared with the adapter, so flags set here are the ones the adapter
     * reads and saves.
     */
    public List<IconoApp> iconos;
    List<ResolveInfo> appIntentList;

    static PackageManager myPackageManager;

    SharedPreferences configuracionNotificaciones;
    SharedPreferences.Editor editor;
    /**
     * This is the in-memory copy of the stored choice; actualizarRegistro overwrites it before
     * each save.
     */
    String cachoCadenaNotificaciones;

    /**
     * What tells this list from the SMS one, which sets its own values.
     */
    String fichero = "configuracionNotificaciones";
    String clave = "cachoCadenaNotificaciones";
    String permiso = "MESSAGE";
    /**
     * This holds a resource ID, not text, and is resolved with getString when the title is set.
     */
    int titulo = R.string.notis;
    /**
     * The app's display label, not its package name, is compared with equals, so only an exact
     * label match is left out.
     */
    String excluida = "Mensajes";


    /**
     * Title and button text sizes are screen width divided by these values. At 1080 px that gives
     * 1080/9 = 120 px and 1080/19 = 56 px, with the fraction dropped.
     */
    int sizeTitulo = 9;
    int sizeTexto = 19;

    /**
     * Whether the package is in a stored choice: the chosen package names, each followed by " - ".
     * Whole names are compared, so a package is not taken for another that begins with it.
     */
    public static boolean elegida(String cachoCadena, String paquete) {
        // Splitting "a.b - a.bc - " gives ["a.b", "a.bc"] because trailing empty pieces are
        // dropped. An empty stored string gives [""], which matches no real package name.
        return Arrays.asList(cachoCadena.split(" - ")).contains(paquete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gestion_aplicaciones_notificaciones);

        configuracionNotificaciones = getSharedPreferences(fichero, Context.MODE_PRIVATE);
        // Before anything has been saved this is "", so no row starts checked.
        cachoCadenaNotificaciones = configuracionNotificaciones.getString(clave,"");


        txt_titulo = (TextView) findViewById(R.id.txt_titulo);
        txt_todas = (TextView) findViewById(R.id.txt_todas);
        txt_ninguna = (TextView) findViewById(R.id.txt_ninguna);
        img_btn_todas = (ImageView)findViewById(R.id.img_btn_todas);
        img_btn_ninguna = (ImageView) findViewById(R.id.img_btn_ninguna);

        // This is set before the adapter is built, because the adapter's binding uses it to load
        // icons and labels.
        myPackageManager = getPackageManager();

        rv=(RecyclerView)findViewById(R.id.rv);

        // The query returns one ResolveInfo per launcher activity, so an app with two launcher
        // entries is considered twice.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntentList = getPackageManager().queryIntentActivities( intent, 0);

        // One span, vertical, not reversed: a plain single-column list.
        GridLayoutManager lLayout = new GridLayoutManager(GestionAplicacionesNotificaciones_Activity.this, 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(lLayout);

        iconos = new ArrayList<>();

        for(int i = 0; i < appIntentList.size(); i++){
            List<String> permisos = new ArrayList<>();

            try {
                // GET_PERMISSIONS is needed for requestedPermissions to be filled. If the array is
                // null, .length throws and the empty catch below leaves permisos empty, so the app
                // is not listed.
                String[] requestedPermissions = getPackageManager().getPackageInfo(appIntentList.get(i).activityInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                for(int j=0;j<requestedPermissions.length;j++){
                    if (requestedPermissions[j] != null) {
                        Log.e("PERMISOS", appIntentList.get(i).activityInfo.applicationInfo.loadLabel(myPackageManager).toString() + " --> " + requestedPermissions[j]);
                        permisos.add(requestedPermissions[j]);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // This is thrown if the package is gone by the time it is looked up; permisos
                // stays empty and the app is skipped.
                e.printStackTrace();
            } catch (NullPointerException e){

            }

            boolean lee = false;
            for (int l = 0; l < permisos.size(); l ++){
                // Substring match on the permission name, so any permission with permiso
                // ("MESSAGE" here, "SMS" in the SMS list) anywhere in it qualifies.
                if (permisos.get(l).contains(permiso)){
                    lee = true;
                }
            }

            if (lee){
                Log.e("AVISO", "GUARDO APLICACION DE NOTIFICACIONES");

                IconoApp miIconoApp = new IconoApp(appIntentList.get(i));

                if(!appIntentList.get(i).activityInfo.applicationInfo.loadLabel(myPackageManager).toString().equals(excluida)){
                    if (elegida(cachoCadenaNotificaciones, appIntentList.get(i).activityInfo.packageName)){
                        miIconoApp.setIsCheck(true);
                    }
                    iconos.add(miIconoApp);
                }
            }


        }

        // The constructor immediately saves the string built from the checked rows. Each time this
        // screen opens, stored packages that are no longer listed are dropped.
        adaptador=new Adaptador(GestionAplicacionesNotificaciones_Activity.this, iconos);
        rv.setAdapter(adaptador);

        font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.nombre_fuente));

        txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTitulo);
        txt_titulo.setText(getResources().getString(titulo));
        txt_titulo.setTypeface(font);

        txt_todas.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);
        txt_todas.setText(getResources().getString(R.string.select_all));
        txt_todas.setTypeface(font);

        txt_ninguna.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / sizeTexto);
        txt_ninguna.setText(getResources().getString(R.string.unselect));
        txt_ninguna.setTypeface(font);

        img_btn_todas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string built here is rebuilt and committed by the new adapter's constructor,
                // so saving depends on the Adaptador call below.
                cachoCadenaNotificaciones = "";
                for (int i = 0; i < iconos.size(); i++){
                    iconos.get(i).setIsCheck(true);
                    cachoCadenaNotificaciones = cachoCadenaNotificaciones + iconos.get(i).getApp().activityInfo.packageName + " - ";
                }

                // A new adapter is created instead of a change notification; this redraws every
                // row and also triggers the save.
                adaptador=new Adaptador(GestionAplicacionesNotificaciones_Activity.this, iconos);
                rv.setAdapter(adaptador);
            }
        });

        img_btn_ninguna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All flags are cleared, and the new adapter then commits an empty string, so no
                // app stays chosen.
                cachoCadenaNotificaciones = "";
                for (int i = 0; i < iconos.size(); i++){
                    iconos.get(i).setIsCheck(false);
                }
                adaptador=new Adaptador(GestionAplicacionesNotificaciones_Activity.this, iconos);
                rv.setAdapter(adaptador);
            }
        });

        ADpps.interstitialWithCount(this);
        ADpps.banner(this, (LinearLayout) findViewById(R.id.huecobanner));
    }

    /**
     * This inner adapter writes straight into the activity's fields (the stored string, editor,
     * preferences and key) rather than keeping its own copy.
     */
    private class Adaptador extends RecyclerView.Adapter<Adaptador.BelteRexViewHolder>{
        private final List<IconoApp> iconoApp;
        Context c;


        public Adaptador(Context context, List<IconoApp> app) {
            this.c = context;
            this.iconoApp = app;

            actualizarRegistro();
        }

        /**
         * The string is rebuilt from scratch on each call. For example, checked rows com.x and
         * com.y give "com.x - com.y - ". commit writes synchronously on the calling thread, so the
         * save is done before this returns.
         */
        private void actualizarRegistro(){
            cachoCadenaNotificaciones = "";
            Log.e("AVISO", "Tamaño lista iconos --> " + iconoApp.size());
            for (int i = 0; i < iconoApp.size(); i++){
                if (iconoApp.get(i).isCheck()){
                    cachoCadenaNotificaciones = cachoCadenaNotificaciones +  iconoApp.get(i).getApp().activityInfo.packageName + " - ";
                }
            }

            Log.e("AVISO", "Dentro de actualiar registro --> " + cachoCadenaNotificaciones);
            editor = configuracionNotificaciones.edit();
            editor.putString(clave, cachoCadenaNotificaciones);
            editor.commit();
            Log.e("AVISO", cachoCadenaNotificaciones);
        }

        @Override
        public BelteRexViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {        //Se crea el viewholder
            // attachToRoot is false because RecyclerView attaches each row itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view,viewGroup,false);
            return new BelteRexViewHolder(itemView);
        }

        public class BelteRexViewHolder extends RecyclerView.ViewHolder{
            ImageView img_icono;
            TextView txt_nombre;
            ImageView img_activo_desactivo;

            BelteRexViewHolder(View itemView) {
                super(itemView);
                img_icono = (ImageView)itemView.findViewById(R.id.img_icono);
                txt_nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
                img_activo_desactivo = (ImageView)itemView.findViewById(R.id.img_activo_desactivo);
            }
        }
        @Override
        public void onBindViewHolder(final BelteRexViewHolder holder, final int position) {

            holder.img_icono.setImageDrawable(iconoApp.get(position).getApp().loadIcon(myPackageManager));
            holder.txt_nombre.setText(iconoApp.get(position).getApp().activityInfo.applicationInfo.loadLabel(myPackageManager).toString());
            if (iconoApp.get(position).isCheck()) {
                holder.img_activo_desactivo.setImageResource(R.mipmap.boton_on);
            }else{
                holder.img_activo_desactivo.setImageResource(R.mipmap.boton_off);
            }
            // The listener is replaced on every bind and captures the position at bind time. The
            // list is only ever changed through flags, never reordered, so the position keeps
            // pointing at the same row.
            holder.img_activo_desactivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips and the switch image is updated directly, without notifying
                    // the adapter, and then the whole list is saved again.
                    iconoApp.get(position).setIsCheck(!iconoApp.get(position).isCheck());
                    if (iconoApp.get(position).isCheck()) {
                        holder.img_activo_desactivo.setImageResource(R.mipmap.boton_on);
                    }else{
                        holder.img_activo_desactivo.setImageResource(R.mipmap.boton_off);
                    }
                    actualizarRegistro();
                }
            });
        }


        @Override
        public int getItemCount() {
            // This reads the outer iconos rather than iconoApp; every constructor call passes
            // iconos, so both refer to the same list.
            return iconos.size();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called, so leaving this screen is left to ADpps with
        // MenuPrincipal_Activity as the target.
        ADpps.onBackActivity(this, MenuPrincipal_Activity.class, null);
    }
}

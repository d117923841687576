/*
 * Holds a home-screen shortcut's target intent, label and icon bitmap, filled either through
 * setters or from a shortcut-creation extras Bundle. The two extras builders turn this state back
 * into a result Bundle and fill in the target activity's label when no name is set. Both also
 * write the icon bitmap to a file derived from Const.getIconFilePath. getExtrasStarter differs by
 * wrapping the target intent, as a URI string, inside an intent that carries the app's own starter
 * action.
 */
package com.jy.application.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jy.application.Const;
import com.jy.framework.AppLog;
import com.jy.framework.image.Convert;

import java.io.IOException;

public class Shortcut {
    private Intent intent = null;
    private String name = null;
    private Bitmap defIcon = null;
    Context context = null;

    public Shortcut(Context c){
        context = c;
    }

    /**
     * Reads the intent and name from the extras and falls back to the target activity's label when
     * the name is missing. The icon comes from an explicit bitmap first, then from an icon
     * resource, and otherwise from the system default app icon. The intent is set first because
     * getDefaultName reads its component.
     */
    public Shortcut(Context c, Bundle extras){
        this(c);
        setIntent(extras.getParcelable(Intent.EXTRA_SHORTCUT_INTENT));
        setName(extras.getString(Intent.EXTRA_SHORTCUT_NAME));
        if(name == null)
            setName(getDefaultName());
        if(extras.containsKey(Intent.EXTRA_SHORTCUT_ICON))
            setIcon(extras.getParcelable(Intent.EXTRA_SHORTCUT_ICON));
        else if (extras.containsKey(Intent.EXTRA_SHORTCUT_ICON_RESOURCE))
            setIconResource(extras.getParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        else
            setIcon(Convert.getBitmap(c, android.R.drawable.sym_def_app_icon));
    }
    
    public void setIntent(Intent i){ intent = i; }
    public void setName(String n){ name = n; }
    public void setIcon(Bitmap b){ defIcon = b; }
    /**
     * Resolves the image into defIcon, as setIcon does, and writes it straight to the icon file.
     * An unknown package does nothing.
     */
    public void setIconResource(Intent.ShortcutIconResource sir){
        try {
            PackageManager pm = context.getPackageManager();
            Resources r = pm.getResourcesForApplication(sir.packageName);
            int id = r.getIdentifier(sir.resourceName, null, null);
            Bitmap icon = defIcon = Convert.getBitmap(r.getDrawable(id));
            try {
                Convert.saveBitmap(icon, Const.getIconFilePath(context) + ".icon");
            } catch (IOException e) {
                AppLog.e("ChangeIconActivity", "이미지 파일 저장 실패", e);
            }
        } catch (PackageManager.NameNotFoundException ignore) { }
    }
    
    public Intent getIntent(){ return intent; }
    public String getName(){ return name; }
    public Bitmap getIcon(){ return defIcon; }

    /**
     * Returns null when no target intent is set. Otherwise the real intent is serialized with
     * toUri(0) and carried as a string extra of a new starter-action intent, flagged to stay out
     * of recents. A missing name is both written to the Bundle and stored in the field.
     */
    public Bundle getExtrasStarter(){
        Bundle b = new Bundle();
        if( intent != null ){
            Intent i = new Intent("com.jy.iconchanger.starter");
            String uri = intent.toUri(0);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, uri);
            b.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, i);
            if( name != null )
                b.putString(Intent.EXTRA_SHORTCUT_NAME, name);
            else
                b.putString(Intent.EXTRA_SHORTCUT_NAME, name = getDefaultName());
            try {
                // Overwrites the same icon file that setIconResource and getExtras write.
                Convert.saveBitmap(defIcon, Const.getIconFilePath(context) + ".icon");
            } catch (IOException e) {
                AppLog.e("ChangeIconActivity", "이미지 파일 저장 실패", e);
            }
        }else{
            b = null;
        }
        return b;
    }
    
    /**
     * Works like getExtrasStarter but puts the target intent itself in the Bundle. Any exception
     * from saving the icon is logged here, not only IOException.
     */
    public Bundle getExtras(){
        Bundle b = new Bundle();
        if( intent != null ){
            b.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, intent);
            if( name != null )
                b.putString(Intent.EXTRA_SHORTCUT_NAME, name);
            else
                b.putString(Intent.EXTRA_SHORTCUT_NAME, name = getDefaultName());
            try {
                Convert.saveBitmap(defIcon, Const.getIconFilePath(context) + ".icon");
            } catch (Exception e) {
                AppLog.e("ChangeIconActivity", "이미지 파일 저장 실패", e);
            }
        }else{
            b = null;
        }
        return b;
    }

    /**
     * Starts from the current name and replaces it with the target activity's label only when the
     * intent names a component the PackageManager can resolve. An unknown component leaves the
     * current name unchanged, which may be null.
     */
    public String getDefaultName(){
        String name = this.name;
        try{
            PackageManager pm = context.getPackageManager();
            ComponentName cn = intent.getComponent();
            if( cn != null ){
                ActivityInfo info = pm.getActivityInfo(cn, 0);
                name = info.loadLabel(pm).toString();
            }
        }catch(PackageManager.NameNotFoundException e){ }
        return name;
    }
}

/*
 * Shows six sliders, for brightness, contrast, hue, saturation, temperature and tint, and writes
 * each slider's position straight into the matching static field of Decorate. Each slider move or
 * reset press then rebuilds the edited icon through Decorate.setChangedIcon and shows the result
 * in the activity's decorate_icon view. Views are looked up through the host Activity rather than
 * through the fragment's own view, so that lookup waits until the activity has been created.
 */
package com.jy.application.decorate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jy.iconchanger.ad.R;

public class DecorateColorFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Host activity, captured in onAttach and used for every findViewById call.
     */
    private Activity context;

    private SeekBar brightness_seek;
    private SeekBar contrast_seek;
    private SeekBar hue_seek;
    private SeekBar saturation_seek;
    private SeekBar temperature_seek;
    private SeekBar tint_seek;

    private ImageView brightness_back;
    private ImageView contrast_back;
    private ImageView hue_back;
    private ImageView saturation_back;
    private ImageView temperature_back;
    private ImageView tint_back;

    private ImageView imageIcon;



    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState){

        View v = inflater.inflate(R.layout.fragment_decorate_color, container, false);
        return v;
    }

    /**
     * Calls init only from here, not from onCreateView, because it finds views through the
     * activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }


    /**
     * Wires each slider and its reset icon to this fragment. Each listener is attached before
     * setProgress(50), so each of those calls runs onProgressChanged and rebuilds the icon while
     * imageIcon is still unset. setMax(100) gives the 0 to 100 range that Decorate's formulas are
     * written for.
     */
    void init() {

        brightness_seek = (SeekBar)context.findViewById(R.id.decorate_color_brightness_seek);
        brightness_back = (ImageView)context.findViewById(R.id.decorate_color_brightness_back);
        brightness_seek.setOnSeekBarChangeListener(this);
        brightness_seek.setProgress(50);
        brightness_seek.setMax(100);
        brightness_back.setOnClickListener(this);

        contrast_seek = (SeekBar)context.findViewById(R.id.decorate_color_contrast_seek);
        contrast_back = (ImageView)context.findViewById(R.id.decorate_color_contrast_back);
        contrast_seek.setOnSeekBarChangeListener(this);
        contrast_seek.setProgress(50);
        contrast_seek.setMax(100);
        contrast_back.setOnClickListener(this);

        hue_seek = (SeekBar)context.findViewById(R.id.decorate_color_hue_seek);
        hue_back = (ImageView)context.findViewById(R.id.decorate_color_hue_back);
        hue_seek.setOnSeekBarChangeListener(this);
        hue_seek.setProgress(50);
        hue_seek.setMax(100);
        hue_back.setOnClickListener(this);

        saturation_seek = (SeekBar)context.findViewById(R.id.decorate_color_saturation_seek);
        saturation_back = (ImageView)context.findViewById(R.id.decorate_color_saturation_back);
        saturation_seek.setOnSeekBarChangeListener(this);
        saturation_seek.setProgress(50);
        saturation_seek.setMax(100);
        saturation_back.setOnClickListener(this);

        temperature_seek = (SeekBar)context.findViewById(R.id.decorate_color_temperature_seek);
        temperature_back = (ImageView)context.findViewById(R.id.decorate_color_temperature_back);
        temperature_seek.setOnSeekBarChangeListener(this);
        temperature_seek.setProgress(50);
        temperature_seek.setMax(100);
        temperature_back.setOnClickListener(this);

        tint_seek = (SeekBar)context.findViewById(R.id.decorate_color_tint_seek);
        tint_back = (ImageView)context.findViewById(R.id.decorate_color_tint_back);
        tint_seek.setOnSeekBarChangeListener(this);
        tint_seek.setProgress(50);
        tint_seek.setMax(100);
        tint_back.setOnClickListener(this);

        // Looked up last, so it is still null during the setProgress calls above.
        imageIcon =(ImageView)context.findViewById(R.id.decorate_icon);

    }

    /**
     * Each reset icon puts both the Decorate field and its slider back at the neutral 50. If the
     * slider was elsewhere, setProgress also fires onProgressChanged, so the icon is rebuilt once
     * there and again below before being shown.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.decorate_color_brightness_back:
                Decorate.brightness = 50;
                brightness_seek.setProgress(50);
                break;
            case R.id.decorate_color_contrast_back:
                Decorate.contrast = 50;
                contrast_seek.setProgress(50);
                break;
            case R.id.decorate_color_hue_back:
                Decorate.hue = 50;
                hue_seek.setProgress(50);
                break;
            case R.id.decorate_color_saturation_back:
                Decorate.saturation = 50;
                saturation_seek.setProgress(50);
                break;
            case R.id.decorate_color_temperature_back:
                Decorate.temperature = 50;
                temperature_seek.setProgress(50);
                break;
            case R.id.decorate_color_tint_back:
                Decorate.tint = 50;
                tint_seek.setProgress(50);
                break;

        }

        Decorate.setChangedIcon();
        imageIcon.setImageBitmap(Decorate.icon);

    }

    /**
     * Ids other than the six sliders change no field but still trigger a rebuild. The catch stops
     * any exception from showing the bitmap, such as one while imageIcon is still null during
     * init, from leaving this listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch(seekBar.getId()) {
            case R.id.decorate_color_brightness_seek:
                Decorate.brightness=progress;
                break;
            case R.id.decorate_color_contrast_seek:
                Decorate.contrast=progress;
                break;
            case R.id.decorate_color_hue_seek:
                Decorate.hue=progress;
                break;
            case R.id.decorate_color_saturation_seek:
                Decorate.saturation=progress;
                break;
            case R.id.decorate_color_temperature_seek:
                Decorate.temperature=progress;
                break;
            case R.id.decorate_color_tint_seek:
                Decorate.tint=progress;
                break;
        }

        Decorate.setChangedIcon();
        try {
            imageIcon.setImageBitmap(Decorate.icon);
        }catch(Exception e) {

        }

    }

    /**
     * Only the progress callback drives updates; the start and stop of a touch need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }




}

// Stand-in for the Google Maps SDK fragment of the same name (Play services does not run under Robolectric):
// its view draws the GoogleMap stand-in, a drag pans it (scroll gestures on), a tap is a map click;
// getMapAsync calls back once the view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static SupportMapFragment newInstance() { return new SupportMapFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.onChange = surface::invalidate;
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) callback.onMapReady(map);
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) callback.onMapReady(map);
        else pending.add(callback);
    }

    /** Draws the markers around the camera centre and turns touches into pans and clicks. */
    static final class MapSurface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY, downX, downY;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(200, 230, 200));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double d = map.degreesPerPixel();
            LatLng c = map.camera.target;
            for (Marker marker : map.markers) {
                LatLng p = marker.getPosition();
                // Markers are plain circles in the icon's hue, placed by a linear
                // degrees-per-pixel scale, unlike the real map's Mercator projection and marker
                // images.
                paint.setColor(Color.HSVToColor(new float[] {marker.options.getIcon().hue, 1f, 1f}));
                canvas.drawCircle((float) (getWidth() / 2f + (p.longitude - c.longitude) / d),
                        (float) (getHeight() / 2f - (p.latitude - c.latitude) / d), 12f, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(getWidth() / 2f - 8, getHeight() / 2f, getWidth() / 2f + 8, getHeight() / 2f, paint);
            canvas.drawLine(getWidth() / 2f, getHeight() / 2f - 8, getWidth() / 2f, getHeight() / 2f + 8, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Only a one-finger drag and a tap are handled here: no pinch zoom, rotation, tilt or
            // fling as on the real map.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = lastY = e.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (map.uiSettings.scrollGesturesEnabled) {
                        LatLng centre = map.pointAt(getWidth() / 2f - (e.getX() - lastX),
                                getHeight() / 2f - (e.getY() - lastY), getWidth(), getHeight());
                        map.moveCamera(CameraUpdateFactory.newLatLng(centre));
                    }
                    lastX = e.getX();
                    lastY = e.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    // A tap is a release within 10 px of the press; a tap on a marker still counts
                    // as a map click here, unlike the real map, which sends it to the marker
                    // instead.
                    if (Math.abs(e.getX() - downX) < 10 && Math.abs(e.getY() - downY) < 10 && map.clickListener != null) {
                        map.clickListener.onMapClick(map.pointAt(e.getX(), e.getY(), getWidth(), getHeight()));
                    }
                    return true;
            }
            return false;
        }
    }
}

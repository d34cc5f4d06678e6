// Stand-in for play-services-maps (com.google.android.gms:play-services-maps, which needs Google Play services on the
// device): the view of the stand-in GoogleMap. It draws no tiles: a plain background with a grid, the circles and
// polylines, each marker as a child view (its icon, described by its title) and the open info window from the app's
// InfoWindowAdapter; taps go back to the map's listeners.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
final class MapSurface extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private final Map<Marker, ImageView> pins = new HashMap<>();

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        setBackgroundColor(0xffe8eef2);
        setClickable(true);
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** Web Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    static double mercator(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double scale() {
        return 256 * density() * Math.pow(2, map.camera.zoom);
    }

    private float screenX(LatLng p) {
        double dx = (p.longitude - map.camera.target.longitude) / 360.0;
        return (float) (getWidth() / 2.0 + dx * scale());
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0 + (mercator(p.latitude) - mercator(map.camera.target.latitude)) * scale());
    }

    private LatLng toLatLng(float x, float y) {
        double lng = map.camera.target.longitude + (x - getWidth() / 2.0) / scale() * 360.0;
        double my = mercator(map.camera.target.latitude) + (y - getHeight() / 2.0) / scale();
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    /** Brings the marker views in line with the map's markers (a marker keeps its view) and keeps the info window if its marker stays. */
    void sync() {
        pins.keySet().removeIf(marker -> {
            if (map.markers.contains(marker)) return false;
            removeView(pins.get(marker));
            return true;
        });
        for (Marker marker : map.markers) {
            ImageView pin = pins.get(marker);
            if (pin == null) {
                pin = new ImageView(getContext());
                pin.setImageDrawable(marker.icon(getContext()));
                pin.setTag(marker);
                pin.setOnClickListener(v -> map.markerTapped(marker));
                addView(pin, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pins.put(marker, pin);
            }
            pin.setContentDescription(marker.getTitle());
        }
        if (infoWindow != null && map.infoWindowMarker == null) {
            removeView(infoWindow);
            infoWindow = null;
        }
        requestLayout();
        invalidate();
    }

    /** Opens the info window of the marker (null closes it): the adapter's window, else its contents in a frame, else title and snippet. */
    void showInfoWindow(Marker marker) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = null;
        if (marker != null) {
            GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
            View window = adapter != null ? adapter.getInfoWindow(marker) : null;
            if (window == null) {
                View contents = adapter != null ? adapter.getInfoContents(marker) : null;
                if (contents == null && marker.getTitle() != null) contents = defaultContents(marker);
                if (contents != null) {
                    FrameLayout frame = new FrameLayout(getContext());
                    frame.setBackgroundColor(Color.WHITE);
                    int pad = (int) (8 * density());
                    frame.setPadding(pad, pad, pad, pad);
                    if (contents.getParent() != null) ((ViewGroup) contents.getParent()).removeView(contents);
                    frame.addView(contents);
                    window = frame;
                }
            } else if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            if (window != null) {
                window.setOnClickListener(v -> map.infoWindowTapped());
                infoWindow = window;
                addView(window);
            }
        }
        sync();
    }

    private View defaultContents(Marker marker) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        box.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            box.addView(snippet);
        }
        return box;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthLimit = MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth() * 9 / 10, 1), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(child == infoWindow ? widthLimit : spec, spec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.applyCamera();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // a marker's image stands on its point (anchor: bottom centre); its info window stands on the image
        View pinOfWindow = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Marker)) continue;
            Marker marker = (Marker) child.getTag();
            int x = Math.round(screenX(marker.getPosition())), y = Math.round(screenY(marker.getPosition()));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h, x - w / 2 + w, y);
            if (marker == map.infoWindowMarker) pinOfWindow = child;
        }
        if (infoWindow != null && pinOfWindow != null) {
            int w = infoWindow.getMeasuredWidth(), h = infoWindow.getMeasuredHeight();
            int x = Math.max(0, Math.min(getWidth() - w, (pinOfWindow.getLeft() + pinOfWindow.getRight()) / 2 - w / 2));
            int y = Math.max(0, pinOfWindow.getTop() - h);
            infoWindow.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xffd0d8de);
        float step = 64 * density();
        for (float x = 0; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = 0; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
        for (Circle circle : map.circles) {
            double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(circle.getCenter().latitude)) / scale();
            float r = (float) (circle.getRadius() / metresPerPixel);
            float cx = screenX(circle.getCenter()), cy = screenY(circle.getCenter());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(cx, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(cx, cy, r, paint);
        }
        for (Polyline line : map.polylines) {
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                if (first) path.moveTo(screenX(p), screenY(p));
                else path.lineTo(screenX(p), screenY(p));
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.mapTapped(toLatLng(event.getX(), event.getY()));
        }
        return true;
    }
}

/*
 * Supplies the filter screen with its filters. The singleton keeps a fixed, ordered list of
 * display names and types, and createFilterForType turns a type into a new GPUImage filter with a
 * starting strength. FilterAdjuster wraps such a filter to change that strength later. It chooses
 * an inner Adjuster by the filter's class and maps the clamped percent linearly onto that filter's
 * own parameter range.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;

import com.mellalio.x.gl.newshader.GPUImageBrightnessFilter;
import com.mellalio.x.gl.newshader.GPUImageContrastFilter;
import com.mellalio.x.gl.newshader.GPUImageEmbossFilter;
import com.mellalio.x.gl.newshader.GPUImageFilter;
import com.mellalio.x.gl.newshader.GPUImageGrayscaleFilter;
import com.mellalio.x.gl.newshader.GPUImageSaturationFilter;
import com.mellalio.x.gl.newshader.GPUImageSepiaFilter;
import com.mellalio.x.gl.newshader.GPUImageVignetteFilter;

import java.util.ArrayList;

/**
 * The filters of the filter screen: the list shown in the bottom strip (name and type, in display
 * order), a factory for a fresh filter of a type, and FilterAdjuster, which sets a filter's
 * strength from a percent (0 to 100).
 */
public class XFilterTools {

    /**
     * NORMAL is also the result for any type that createFilterForType has no case for.
     */
    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, CONTRAST, BRIGHTNESS, SATURATION, VIGNETTE, EMBOSS
    }

    public static class Filter {
        public final String name;
        public final FilterType type;

        public Filter(String name, FilterType type) {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * Created lazily. Because getInstance is synchronized, concurrent first calls still produce
     * one instance.
     */
    private static XFilterTools instance;

    public static synchronized XFilterTools getInstance() {
        if (instance == null)
            instance = new XFilterTools();
        return instance;
    }

    /**
     * Filled once in the constructor. getFilterList hands out this same list, not a copy, so a
     * change made by one caller is seen by all.
     */
    private final ArrayList<Filter> filterList = new ArrayList<Filter>();

    private XFilterTools() {
        // The order added here is the order shown, so index 0 is always the unfiltered entry.
        filterList.add(new Filter("Original", FilterType.NORMAL));
        filterList.add(new Filter("Mono", FilterType.GRAYSCALE));
        filterList.add(new Filter("Sepia", FilterType.SEPIA));
        filterList.add(new Filter("Contrast", FilterType.CONTRAST));
        filterList.add(new Filter("Bright", FilterType.BRIGHTNESS));
        filterList.add(new Filter("Vivid", FilterType.SATURATION));
        filterList.add(new Filter("Vignette", FilterType.VIGNETTE));
        filterList.add(new Filter("Emboss", FilterType.EMBOSS));
    }

    public ArrayList<Filter> getFilterList() {
        return filterList;
    }

    /**
     * Every call returns a new filter, so two views never share one filter's parameters.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            // These starting strengths match each adjuster's default percent. Contrast 1.5 is 75
            // percent of 0 to 2, brightness 0.15 is 65 percent of -0.5 to 0.5, and saturation 1.5
            // is 75 percent of 0 to 2.
            case CONTRAST:
                return new GPUImageContrastFilter(1.5f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.15f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.5f);
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            // The plain filter, like the grayscale one, has no Adjuster, so FilterAdjuster reports
            // it as not adjustable.
            case NORMAL:
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Sets the strength of a filter from a percent. Filters without a strength (the plain and the
     * grey filter) are not adjustable, and adjust leaves them as they are. The default percent is
     * what a newly chosen filter is applied with, the preview percent what thumbnails show and
     * where the strength bar starts.
     */
    public static class FilterAdjuster {
        private final Adjuster<? extends GPUImageFilter> adjuster;

        /**
         * The adjuster is chosen by the filter's runtime class. Any other class, including the
         * plain and grayscale filters, leaves adjuster null.
         */
        public FilterAdjuster(final GPUImageFilter filter) {
            if (filter instanceof GPUImageSepiaFilter) {
                adjuster = new SepiaAdjuster().filter(filter);
            } else if (filter instanceof GPUImageContrastFilter) {
                adjuster = new ContrastAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                adjuster = new BrightnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSaturationFilter) {
                adjuster = new SaturationAdjuster().filter(filter);
            } else if (filter instanceof GPUImageVignetteFilter) {
                adjuster = new VignetteAdjuster().filter(filter);
            } else if (filter instanceof GPUImageEmbossFilter) {
                adjuster = new EmbossAdjuster().filter(filter);
            } else {
                adjuster = null;
            }
        }

        public boolean isadjust() {
            return adjuster != null;
        }

        public void adjust(final int percentage) {
            if (adjuster != null) {
                // The percent is clamped before mapping: -20 becomes 0 and 130 becomes 100.
                adjuster.adjust(Math.max(0, Math.min(100, percentage)));
            }
        }

        public int getDefaultPercent() {
            return adjuster != null ? adjuster.getDefaultPercent() : 100;
        }

        public int getShowPreviewPercent() {
            return adjuster != null ? adjuster.getShowPreviewPercent() : 100;
        }

        /**
         * Each subclass maps a percent to one setter of its own filter type. filter() returns this
         * so that the creation and the binding fit in one expression.
         */
        private abstract class Adjuster<T extends GPUImageFilter> {
            private T filter;

            /**
             * The cast is unchecked; it holds because the constructor gives each Adjuster only a
             * filter that passed the matching instanceof test.
             */
            @SuppressWarnings("unchecked")
            public Adjuster<T> filter(final GPUImageFilter filter) {
                this.filter = (T) filter;
                return this;
            }

            public T getFilter() {
                return filter;
            }

            public abstract void adjust(int percentage);

            public abstract int getDefaultPercent();

            /**
             * No subclass here overrides this, so for every adjuster the preview percent equals
             * the default percent.
             */
            public int getShowPreviewPercent() {
                return getDefaultPercent();
            }

            /**
             * Linear interpolation that also works when end is below start. 25 percent of 0 to 4
             * is 1.0, and 60 percent of 0.75 to 0 is 0.75 - 0.45 = 0.3.
             */
            protected float range(final int percentage, final float start, final float end) {
                return (end - start) * percentage / 100.0f + start;
            }
        }

        private class SepiaAdjuster extends Adjuster<GPUImageSepiaFilter> {
            @Override
            public void adjust(final int percentage) {
                // Intensity runs from 0 to 1, so the default of 100 applies full sepia.
                getFilter().setIntensity(range(percentage, 0.0f, 1.0f));
            }

            @Override
            public int getDefaultPercent() {
                return 100;
            }
        }

        // 50 percent leaves the image unchanged for contrast, brightness and saturation.
        private class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {
            @Override
            public void adjust(final int percentage) {
                getFilter().setContrast(range(percentage, 0.0f, 2.0f));
            }

            @Override
            public int getDefaultPercent() {
                return 75;
            }
        }

        private class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {
            @Override
            public void adjust(final int percentage) {
                // The range is symmetric around 0, so 50 percent gives 0.0 and the default of 65
                // gives 0.15.
                getFilter().setBrightness(range(percentage, -0.5f, 0.5f));
            }

            @Override
            public int getDefaultPercent() {
                return 65;
            }
        }

        private class SaturationAdjuster extends Adjuster<GPUImageSaturationFilter> {
            @Override
            public void adjust(final int percentage) {
                getFilter().setSaturation(range(percentage, 0.0f, 2.0f));
            }

            @Override
            public int getDefaultPercent() {
                return 75;
            }
        }

        private class VignetteAdjuster extends Adjuster<GPUImageVignetteFilter> {
            @Override
            public void adjust(final int percentage) {
                // A stronger vignette starts closer to the centre.
                getFilter().setVignetteStart(range(percentage, 0.75f, 0.0f));
            }

            @Override
            public int getDefaultPercent() {
                return 60;
            }
        }

        private class EmbossAdjuster extends Adjuster<GPUImageEmbossFilter> {
            @Override
            public void adjust(final int percentage) {
                // Intensity runs from 0 to 4, so the default of 25 gives 1.0.
                getFilter().setIntensity(range(percentage, 0.0f, 4.0f));
            }

            @Override
            public int getDefaultPercent() {
                return 25;
            }
        }
    }
}

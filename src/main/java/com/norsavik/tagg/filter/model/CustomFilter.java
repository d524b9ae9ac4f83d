/*
 * Stores one saved image filter preset as a database row: per-effect on/off flags, numeric
 * strengths, a color-cube image name, linked parameter rows and a list of mask rows. getFilter
 * reads these fields and turns the enabled effects into GPU filters, adding them to one
 * GPUImageCustomFilterGroup in a fixed order. A builder returns null when its flag is off, and
 * null results are skipped. Numeric strengths start at the sentinel DEFAULT_VALUE and reach a
 * filter only when greater than it, so untouched values keep the library defaults. Callers set
 * flags and parameters through the setters before calling getFilter, which builds a new group on
 * each call.
 */
package com.norsavik.tagg.filter.model;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.android.pc.ioc.db.annotation.Column;
import com.android.pc.ioc.db.annotation.Finder;
import com.android.pc.ioc.db.annotation.Foreign;
import com.android.pc.ioc.db.annotation.Table;
import com.norsavik.customfilter.GPUImageAmatorkaFilter;
import com.norsavik.customfilter.GPUImageBilateralFilter;
import com.norsavik.customfilter.GPUImageBlendForOnce;
import com.norsavik.customfilter.GPUImageBrokenFilter;
import com.norsavik.customfilter.GPUImageCustomFilterGroup;
import com.norsavik.customfilter.GPUImageGaussianSelectiveBlurFilter;
import com.norsavik.customfilter.GPUImageLighterFilter;
import com.norsavik.customfilter.GPUImageTiltShiftFilter;
import com.norsavik.customfilter.GPUImageUnsharpMaskFilter;
import com.norsavik.interfaces.IGetImage;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.FilterImgUtil;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

@Table(name="CustomFilter")
public class CustomFilter {
    private int id;

    /**
     * Sentinel meaning "value not set", stored in its own column. The strength fields below copy
     * it only when the object is constructed, so a later setDEFAULT_VALUE does not move them. For
     * example, after setDEFAULT_VALUE(-10) an untouched sharpenValue is still -9, which is greater
     * than -10 and so counts as set.
     */
    @Column(column="defaultFilterValue")
    private float DEFAULT_VALUE = -9.f;
    /**
     * Baseline that isDensityChanged compares against and resetDensity restores; it is stored with
     * the row and can be changed through its setter.
     */
    @Column(column="defaultDensity")
    private int DEFAULT_DENSITY = 85;

    /**
     * Each strength starts equal to the sentinel; the builders pass a strength to its filter only
     * when it is strictly greater, so -9 itself means "use the filter's default".
     */
    private float faceSmoothValue = DEFAULT_VALUE;
    private float highlightValue = DEFAULT_VALUE;
    private float shadowValue = DEFAULT_VALUE;
    private float sharpenValue = DEFAULT_VALUE;
    private float unsharpBlurSize = DEFAULT_VALUE;
    private float unsharpIntensity = DEFAULT_VALUE;
    private float smoothToonBlurSize = DEFAULT_VALUE;
    private float sketchStrength = DEFAULT_VALUE;
    private int density = DEFAULT_DENSITY;
    private String cubeImageName;
    private String filterName;

    /**
     * Linked parameter rows: each is joined through the named column of this table to the id of
     * the parameter table, and may be null when nothing is linked.
     */
    @Foreign(column="lighterId", foreign="id")
    private LighterParam lighterParam;
    @Foreign(column="vignetteId", foreign="id")
    private VignetteParam vignetteParam;
    @Foreign(column="circleTiltId", foreign="id")
    private CircleTiltshiftParam circleTiltshiftParam;
    @Foreign(column="lineTiltId", foreign="id")
    private LineTiltshiftParam lineTiltshiftParam;
    /**
     * Filled from MaskParam rows whose filterId equals this id. List position matters: getFilter
     * pairs entry i with the i-th of bUseMask1..bUseMask4.
     */
    @Finder(valueColumn="id", targetColumn="filterId")
    private List<MaskParam> maskParams;

    /**
     * Each flag decides whether the matching builder creates its filter. getFilter reads only
     * bUseBroken, bUseTiltshift, bUseColorCube, bUseVignette and the four mask flags.
     */
    private boolean bUseVignette;
    private boolean bUseLighter;
    private boolean bUseMask1;
    private boolean bUseMask2;
    private boolean bUseMask3;
    private boolean bUseMask4;
    private boolean bUseColorCube;
    private boolean bUseFace;
    private boolean bUseHighlightShadow;
    private boolean bUseSharpen;
    private boolean bUseUnsharpMask;
    private boolean bUseSmoothToon;
    private boolean bUseSketch;
    private boolean bUseCircleTiltshift;
    private boolean bUseLineTiltshift;
    private boolean bUseMidtoneContrast;
    private boolean bUseTiltshift;
    private boolean bUseBroken;

    public CustomFilter() {
    }

    public CustomFilter(IGetImage image) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Compares against the current DEFAULT_DENSITY, not a fixed 85. With density 85 and the
     * default 85 it returns false; after setDEFAULT_DENSITY(90) the same density returns true.
     */
    public boolean isDensityChanged() {
        if(density != DEFAULT_DENSITY) {
            return true;
        }
        return false;
    }

    public void resetDensity() {
        this.density = DEFAULT_DENSITY;
    }

    public float getFaceSmoothValue() {
        return faceSmoothValue;
    }

    public float getHighlightValue() {
        return highlightValue;
    }

    public float getShadowValue() {
        return shadowValue;
    }

    public float getSharpenValue() {
        return sharpenValue;
    }

    public float getUnsharpBlurSize() {
        return unsharpBlurSize;
    }

    public float getUnsharpIntensity() {
        return unsharpIntensity;
    }

    public float getSmoothToonBlurSize() {
        return smoothToonBlurSize;
    }

    public float getSketchStrength() {
        return sketchStrength;
    }

    public String getCubeImageName() {
        return cubeImageName;
    }

    public LighterParam getLighterParam() {
        return lighterParam;
    }

    public VignetteParam getVignetteParam() {
        return vignetteParam;
    }

    public CircleTiltshiftParam getCircleTiltshiftParam() {
        return circleTiltshiftParam;
    }

    public LineTiltshiftParam getLineTiltshiftParam() {
        return lineTiltshiftParam;
    }

    public boolean isBUseVignette() {
        return bUseVignette;
    }

    public boolean isBUseLighter() {
        return bUseLighter;
    }

    public boolean isBUseMask1() {
        return bUseMask1;
    }

    public boolean isBUseMask2() {
        return bUseMask2;
    }

    public boolean isBUseMask3() {
        return bUseMask3;
    }

    public boolean isBUseMask4() {
        return bUseMask4;
    }

    public boolean isBUseColorCube() {
        return bUseColorCube;
    }

    public boolean isBUseFace() {
        return bUseFace;
    }

    public boolean isBUseHighlightShadow() {
        return bUseHighlightShadow;
    }

    public boolean isBUseSharpen() {
        return bUseSharpen;
    }

    public boolean isBUseUnsharpMask() {
        return bUseUnsharpMask;
    }

    public boolean isBUseSmoothToon() {
        return bUseSmoothToon;
    }

    public boolean isBUseSketch() {
        return bUseSketch;
    }

    public boolean isBUseCircleTiltshift() {
        return bUseCircleTiltshift;
    }

    public boolean isBUseLineTiltshift() {
        return bUseLineTiltshift;
    }

    /**
     * 得到组合滤镜
     */
    public GPUImageFilterGroup getFilter() {
        // Filters run in the order they are added: broken, then selective blur, then color cube,
        // then vignette, then the masks.
        GPUImageCustomFilterGroup filterGroup = new GPUImageCustomFilterGroup();
        addFilter2Group(getBrokenFilter(), filterGroup);//破洞滤镜
        addFilter2Group(getTiltshiftNew(), filterGroup);//新模拟浅景深
        addFilter2Group(getAmatorka(), filterGroup);
        addFilter2Group(getVignette(), filterGroup);
        // Position i of maskParams is paired with flagMasks[i]. A disabled flag makes
        // getBlend4Once return null, so that mask is left out while later masks keep their
        // positions.
        boolean[] flagMasks = {bUseMask1, bUseMask2, bUseMask3, bUseMask4};
        int index = 0;
        // A null mask list adds no masks; the other effects are still added.
        if(maskParams != null) {
            for(MaskParam maskParam : maskParams) {
                addFilter2Group(getBlend4Once(maskParam, flagMasks[index]), filterGroup);
                index++;
            }
        }

        List<GPUImageFilter> filters = filterGroup.getFilters();
        // Returns null rather than an empty group when every builder returned null, for example
        // when all flags are false, so callers must check for null.
        if(filters == null || filters.size() == 0) {
            return null;
        }
        return filterGroup;
    }

    /**
     * 破洞滤镜
     */
    private GPUImageFilter getBrokenFilter() {
        // Controlled only by its flag; no stored parameters configure it.
        GPUImageFilter filter = null;
        if(bUseBroken) {
            filter = new GPUImageBrokenFilter();
        }
        return filter;
    }

    /**
     * Requires circleTiltshiftParam to be set whenever bUseTiltshift is true, because its center,
     * blur size and radii are read without a null check.
     */
    private GPUImageGaussianSelectiveBlurFilter getTiltshiftNew() {
        GPUImageGaussianSelectiveBlurFilter filter = null;
        if(bUseTiltshift) {
            filter = new GPUImageGaussianSelectiveBlurFilter();
            filter.setExcludeCirclePoint(new PointF(circleTiltshiftParam.getCenterX(), circleTiltshiftParam.getCenterY()));
            // Multiplying by 1.0f makes this a float division. A 1920 by 1080 screen gives about
            // 1.78 instead of the integer result 1.
            filter.setAspectRatio(MyApplication.app.screenHeight * 1.0f / MyApplication.app.screenWidth);
            filter.setBlurRadius(circleTiltshiftParam.getBlurSize());
            filter.setExcludeBlurSize(circleTiltshiftParam.getClearToBlurRadius());
            filter.setExcludeCircleRadius(circleTiltshiftParam.getClearRadius());
        }
        return filter;
    }

    /**
     * Returns null when the flag is off, when the param or its image name is null or empty, or
     * when the image loader returns no bitmap. In each of these cases the mask is skipped without
     * an error.
     */
    private GPUImageBlendForOnce getBlend4Once(MaskParam maskParam, boolean isUse) {
        GPUImageBlendForOnce gpuImageFilter = null;
        if(isUse && maskParam != null) {
            int maskType = maskParam.getMaskType();
            String maskImageName = maskParam.getMaskImageName();
            if(maskImageName != null && !maskImageName.equals("")) {
                Bitmap maskBitmap = FilterImgUtil.getImgByName(maskImageName);
                if(maskBitmap != null) {
                    gpuImageFilter = new GPUImageBlendForOnce(maskType, maskBitmap);
                }
            }

        }
        return gpuImageFilter;
    }

    /**
     * Once the flag is on, the filter is created and added even if no cube image name is set or
     * the bitmap cannot be loaded. In that case it runs without a bitmap being set here.
     */
    private GPUImageAmatorkaFilter getAmatorka() {
        GPUImageAmatorkaFilter filter = null;
        if(bUseColorCube) {
            filter = new GPUImageAmatorkaFilter();

            if(cubeImageName != null && !cubeImageName.equals("")) {
                Bitmap cubeBitmap = FilterImgUtil.getImgByName(cubeImageName);
                if(cubeBitmap != null) {
                    filter.setBitmap(cubeBitmap);
                }
            }

        }
        return filter;
    }

    /**
     * With the flag on but no vignetteParam, the filter keeps the library's default center, start,
     * end and color.
     */
    private GPUImageVignetteFilter getVignette() {
        GPUImageVignetteFilter filter = null;
        if(bUseVignette) {
            filter = new GPUImageVignetteFilter();
            if(vignetteParam != null) {
                filter.setVignetteCenter(new PointF(vignetteParam.getCenterX(), vignetteParam.getCenterY()));
                filter.setVignetteStart(vignetteParam.getStart());
                filter.setVignetteEnd(vignetteParam.getEnd());
                // Color is passed as an {R, G, B} float array built from the param's three channel
                // values.
                filter.setVignetteColor(new float[]{
                    vignetteParam.getColorR(), vignetteParam.getColorG(), vignetteParam.getColorB()});
            }
        }
        return filter;
    }

    public List<MaskParam> getMaskParams() {
        return maskParams;
    }

    public void setMaskParams(List<MaskParam> maskParams) {
        this.maskParams = maskParams;
    }

    /**
     * The lighter param's end value is passed to the filter's vignette end, and lightScale is
     * passed to its light scale; without a param both keep the filter defaults.
     */
    private GPUImageLighterFilter getLighter() {
        GPUImageLighterFilter gpuImageLighterFilter = null;
        if(bUseLighter) {
            gpuImageLighterFilter = new GPUImageLighterFilter();
            if(lighterParam != null) {
                gpuImageLighterFilter.setLightScaleValue(lighterParam.getLightScale());
                gpuImageLighterFilter.setVignetteEnd(lighterParam.getEnd());
            }

        }
        return gpuImageLighterFilter;
    }

    /**
     * Intensity is applied only when above the sentinel. The blur-size check only decides whether
     * the fixed size 1 is set.
     */
    private GPUImageUnsharpMaskFilter getUnsharpMask() {
        GPUImageUnsharpMaskFilter filter = null;
        if(bUseUnsharpMask) {
            filter = new GPUImageUnsharpMaskFilter();
            if(unsharpBlurSize > DEFAULT_VALUE) {
                filter.setBlurSize(1.f);
            }
            if(unsharpIntensity > DEFAULT_VALUE) {
                filter.setIntensity(unsharpIntensity);
            }
        }
        return filter;
    }

    private GPUImageSharpenFilter getSharpen() {
        GPUImageSharpenFilter filter = null;
        if(bUseSharpen) {
            filter = new GPUImageSharpenFilter();
            if(sharpenValue > DEFAULT_VALUE) {
                filter.setSharpness(sharpenValue);
            }
        }
        return filter;
    }

    /**
     * Highlight and shadow are checked separately, so one can be applied while the other keeps the
     * library default.
     */
    private GPUImageHighlightShadowFilter getHighLight() {
        GPUImageHighlightShadowFilter filter = null;
        if(bUseHighlightShadow) {
            filter = new GPUImageHighlightShadowFilter();
            if(highlightValue > DEFAULT_VALUE) {
                filter.setHighlights(highlightValue);
            }
            if(shadowValue > DEFAULT_VALUE) {
                filter.setShadows(shadowValue);
            }
        }
        return filter;
    }

    /**
     * Texel spacing is set to 1 only when a face smooth value is set; otherwise both settings keep
     * their defaults.
     */
    private GPUImageBilateralFilter getBilateral() {
        GPUImageBilateralFilter filter = null;
        if(bUseFace) {
            filter = new GPUImageBilateralFilter();
            if(faceSmoothValue > DEFAULT_VALUE) {
                filter.setDistanceNormalizationFactor(faceSmoothValue);
                filter.setTexelSpacingMultiplier(1.f);
            }
        }
        return filter;
    }

    /**
     * With the flag on, the sketch filter is returned with library defaults; sketchStrength is not
     * passed to it here.
     */
    private GPUImageSketchFilter getSketch() {
        GPUImageSketchFilter filter = null;
        if(bUseSketch) {
            filter = new GPUImageSketchFilter();
            if(sketchStrength > DEFAULT_VALUE) {

            }
        }
        return filter;
    }

    /**
     * The stored size is divided by 4 before use: a stored 2 becomes a blur size of 0.5.
     */
    private GPUImageSmoothToonFilter getSmoothToon() {
        GPUImageSmoothToonFilter filter = null;
        if(bUseSmoothToon) {
            filter = new GPUImageSmoothToonFilter();
            if(smoothToonBlurSize > DEFAULT_VALUE) {
                filter.setBlurSize(smoothToonBlurSize / 4.f);
            }
        }
        return filter;
    }

    /**
     * Same settings as getTiltshiftNew, but with a fixed aspect ratio of 1 and a null check on
     * circleTiltshiftParam.
     */
    private GPUImageGaussianSelectiveBlurFilter getGaussSelectiveBlur() {
        GPUImageGaussianSelectiveBlurFilter filter = null;
        if(bUseCircleTiltshift) {
            filter = new GPUImageGaussianSelectiveBlurFilter();
            if(circleTiltshiftParam != null) {
                filter.setExcludeCirclePoint(new PointF(circleTiltshiftParam.getCenterX(), circleTiltshiftParam.getCenterY()));
                filter.setAspectRatio(1.f);
                filter.setBlurRadius(circleTiltshiftParam.getBlurSize());
                filter.setExcludeBlurSize(circleTiltshiftParam.getClearToBlurRadius());
                filter.setExcludeCircleRadius(circleTiltshiftParam.getClearRadius());
            }
        }
        return filter;
    }

    private GPUImageTiltShiftFilter getTiltShiftFilter() {
        GPUImageTiltShiftFilter filter = null;
        if(bUseLineTiltshift) {
            filter = new GPUImageTiltShiftFilter();
            if(lineTiltshiftParam != null) {
                filter.setTopFocusLevel(lineTiltshiftParam.getTopFocusLevel());
                filter.setBottomFocusLevel(lineTiltshiftParam.getBottomFocusLevel());
                // The param's clearToBlurRadius becomes the focus fall-off rate.
                filter.setFocusFallOffRate(lineTiltshiftParam.getClearToBlurRadius());
            }
        }
        return filter;
    }

    /**
     * Skipping null here lets each builder opt out by returning null instead of checking its flag
     * at the call site.
     */
    private void addFilter2Group(GPUImageFilter filter, GPUImageFilterGroup filterGroup) {
        if(filter != null && filterGroup != null) {
            filterGroup.addFilter(filter);
        }
    }

    public void setFaceSmoothValue(float faceSmoothValue) {
        this.faceSmoothValue = faceSmoothValue;
    }

    public void setHighlightValue(float highlightValue) {
        this.highlightValue = highlightValue;
    }

    public void setShadowValue(float shadowValue) {
        this.shadowValue = shadowValue;
    }

    public void setSharpenValue(float sharpenValue) {
        this.sharpenValue = sharpenValue;
    }

    public void setUnsharpBlurSize(float unsharpBlurSize) {
        this.unsharpBlurSize = unsharpBlurSize;
    }

    public void setUnsharpIntensity(float unsharpIntensity) {
        this.unsharpIntensity = unsharpIntensity;
    }

    public void setSmoothToonBlurSize(float smoothToonBlurSize) {
        this.smoothToonBlurSize = smoothToonBlurSize;
    }

    public void setSketchStrength(float sketchStrength) {
        this.sketchStrength = sketchStrength;
    }

    public void setCubeImageName(String cubeImageName) {
        this.cubeImageName = cubeImageName;
    }

    public void setLighterParam(LighterParam lighterParam) {
        this.lighterParam = lighterParam;
    }

    public void setVignetteParam(VignetteParam vignetteParam) {
        this.vignetteParam = vignetteParam;
    }

    public void setCircleTiltshiftParam(CircleTiltshiftParam circleTiltshiftParam) {
        this.circleTiltshiftParam = circleTiltshiftParam;
    }

    public void setLineTiltshiftParam(LineTiltshiftParam lineTiltshiftParam) {
        this.lineTiltshiftParam = lineTiltshiftParam;
    }

    public void setBUseVignette(boolean bUseVignette) {
        this.bUseVignette = bUseVignette;
    }

    public void setBUseLighter(boolean bUseLighter) {
        this.bUseLighter = bUseLighter;
    }

    public void setBUseMask1(boolean bUseMask1) {
        this.bUseMask1 = bUseMask1;
    }

    public void setBUseMask2(boolean bUseMask2) {
        this.bUseMask2 = bUseMask2;
    }

    public void setBUseMask3(boolean bUseMask3) {
        this.bUseMask3 = bUseMask3;
    }

    public void setBUseMask4(boolean bUseMask4) {
        this.bUseMask4 = bUseMask4;
    }

    public void setBUseColorCube(boolean bUseColorCube) {
        this.bUseColorCube = bUseColorCube;
    }

    public void setBUseFace(boolean bUseFace) {
        this.bUseFace = bUseFace;
    }

    public void setBUseHighlightShadow(boolean bUseHighlightShadow) {
        this.bUseHighlightShadow = bUseHighlightShadow;
    }

    public void setBUseSharpen(boolean bUseSharpen) {
        this.bUseSharpen = bUseSharpen;
    }

    public void setBUseUnsharpMask(boolean bUseUnsharpMask) {
        this.bUseUnsharpMask = bUseUnsharpMask;
    }

    public void setBUseSmoothToon(boolean bUseSmoothToon) {
        this.bUseSmoothToon = bUseSmoothToon;
    }

    public void setBUseSketch(boolean bUseSketch) {
        this.bUseSketch = bUseSketch;
    }

    public void setBUseCircleTiltshift(boolean bUseCircleTiltshift) {
        this.bUseCircleTiltshift = bUseCircleTiltshift;
    }

    public void setBUseLineTiltshift(boolean bUseLineTiltshift) {
        this.bUseLineTiltshift = bUseLineTiltshift;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public float getDEFAULT_VALUE() {
        return DEFAULT_VALUE;
    }

    public int getDEFAULT_DENSITY() {
        return DEFAULT_DENSITY;
    }

    public void setDEFAULT_VALUE(float DEFAULT_VALUE) {
        this.DEFAULT_VALUE = DEFAULT_VALUE;
    }


    public void setDEFAULT_DENSITY(int DEFAULT_DENSITY) {
        this.DEFAULT_DENSITY = DEFAULT_DENSITY;
    }
    public boolean isBUseMidtoneContrast() {
        return bUseMidtoneContrast;
    }

    public void setBUseMidtoneContrast(boolean bUseMidtoneContrast) {
        this.bUseMidtoneContrast = bUseMidtoneContrast;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isBUseTiltshift() {
        return bUseTiltshift;
    }

    public void setBUseTiltshift(boolean bUseTiltshift) {
        this.bUseTiltshift = bUseTiltshift;
    }

    public boolean isBUseBroken() {
        return bUseBroken;
    }

    public void setBUseBroken(boolean bUseBroken) {
        this.bUseBroken = bUseBroken;
    }
}

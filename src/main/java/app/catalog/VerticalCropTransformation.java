/*
 * Coil transformation that crops a bitmap to a 2:3 portrait shape (width/height 0.6666667) and
 * places the window by the faces that Android's FaceDetector finds. Tiny bitmaps, and those
 * already within 0.05 of the ratio, are returned unchanged. Detection runs on a downscaled RGB_565
 * copy, and face midpoints are scaled back to original pixels. Images wider than the ratio lose
 * width and keep full height. All others lose height and keep full width. A detection failure
 * counts as finding no faces.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import coil.size.Size;
import coil.transform.Transformation;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class VerticalCropTransformation implements Transformation {
    public final float aspectRatio;
    public final String cacheKey;

    public VerticalCropTransformation() {
        this.aspectRatio = 0.6666667f;
        // The key contains the ratio, so Coil caches cropped results apart from other
        // transformations.
        this.cacheKey = "recorte-vertical-" + 0.6666667f;
    }

    @Override
    public final Bitmap transform(Bitmap bitmap, Size size, Continuation continuation) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Bitmaps under 8 pixels on either side are returned unchanged.
        if (width < 8 || height < 8) {
            return bitmap;
        }
        float f = (float) width / height;
        float f2 = this.aspectRatio;
        // A 342x513 poster has ratio 0.6667, within 0.05, so it is returned as is.
        if (Math.abs(f - f2) < 0.05f) {
            return bitmap;
        }
        Object objCreateFailure;
        try {
            // Scales so the longer side becomes 480: 1280x720 gives a factor of 0.375 and a
            // 480x270 copy.
            float f3 = 480.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            // FaceDetector needs an even width, so the width is rounded down to even; both sides
            // are at least 2.
            int iRoundToInt = (MathKt.roundToInt(bitmap.getWidth() * f3) / 2) * 2;
            if (iRoundToInt < 2) {
                iRoundToInt = 2;
            }
            int iRoundToInt2 = MathKt.roundToInt(bitmap.getHeight() * f3);
            if (iRoundToInt2 < 2) {
                iRoundToInt2 = 2;
            }
            // FaceDetector only accepts RGB_565 bitmaps. This copy is recycled right after
            // detection.
            Bitmap bitmapCopy = Bitmap.createScaledBitmap(bitmap, iRoundToInt, iRoundToInt2, true).copy(Bitmap.Config.RGB_565, false);
            FaceDetector.Face[] faceArr = new FaceDetector.Face[12];
            int facesDetected = new FaceDetector(iRoundToInt, iRoundToInt2, 12).findFaces(bitmapCopy, faceArr);
            bitmapCopy.recycle();
            PointF pointF = new PointF();
            kotlin.ranges.IntProgression iterableUntil = RangesKt.until(0, facesDetected);
            ArrayList arrayList = new ArrayList();
            objCreateFailure = arrayList;
            Iterator it = iterableUntil.iterator();
            while (((kotlin.collections.IntIterator) it).hasNext()) {
                int next = ((kotlin.collections.IntIterator) it).nextInt();
                FaceDetector.Face face = faceArr[next];
                PointF pointF2;
                // Faces below 0.3 confidence are dropped. A midpoint of x 240 at factor 0.375 maps
                // back to x 640.
                if (face == null || face.confidence() < 0.3f) {
                    pointF2 = null;
                } else {
                    face.getMidPoint(pointF);
                    pointF2 = new PointF(pointF.x / f3, pointF.y / f3);
                }
                if (pointF2 != null) {
                    arrayList.add(pointF2);
                }
            }
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        List list = (List) (objCreateFailure instanceof kotlin.Result.Failure ? kotlin.collections.EmptyList.INSTANCE : objCreateFailure);
        if (f > f2) {
            // Landscape branch. The window width is height times 2/3, kept between 1 and width.
            // For 1280x720 that gives 480, and the slack is 800.
            int iCoerceIn = RangesKt.coerceIn(MathKt.roundToInt(height * f2), 1, width);
            ArrayList listMap = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                float x = ((PointF) it.next()).x;
                listMap.add(new Float(x));
            }
            int iCoerceIn2 = width - iCoerceIn;
            int iCoerceIn3;
            if (listMap.isEmpty()) {
                // With no faces, the window is centered: 800 / 2 = 400.
                iCoerceIn3 = iCoerceIn2 / 2;
            } else {
                float faceCenter = (float) CollectionsKt.averageOfFloat(listMap);
                float f4 = iCoerceIn / 2.0f;
                // The first guess centers the window on the mean face x, clamped to the slack, and
                // counts the faces it holds.
                iCoerceIn3 = RangesKt.coerceIn(MathKt.roundToInt(faceCenter - f4), 0, iCoerceIn2);
                int i = 0;
                for (Number number : (ArrayList<Number>) listMap) {
                    float fFloatValue = number.floatValue();
                    if (fFloatValue >= iCoerceIn3 && fFloatValue <= iCoerceIn3 + iCoerceIn && ++i < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
                // Picks the window holding the most faces, on a tie the one nearest the face center
                for (Number number : (ArrayList<Number>) listMap) {
                    int iCoerceIn4 = RangesKt.coerceIn(MathKt.roundToInt(number.floatValue() - f4), 0, iCoerceIn2);
                    int i2 = 0;
                    for (Number number2 : (ArrayList<Number>) listMap) {
                        float fFloatValue2 = number2.floatValue();
                        if (fFloatValue2 >= iCoerceIn4 && fFloatValue2 <= iCoerceIn4 + iCoerceIn && ++i2 < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                    // Faces at x 300 and 1000 give a mean of 650. The first window, 410–890, holds
                    // neither face. The window at 60 holds one face. The window at 760 also holds
                    // one, and both are 350 from 650, so 60 is kept.
                    boolean closer = Math.abs(iCoerceIn4 + f4 - faceCenter) < Math.abs(iCoerceIn3 + f4 - faceCenter);
                    if (i2 > i || (i2 == i && closer)) {
                        iCoerceIn3 = iCoerceIn4;
                        i = i2;
                    }
                }
            }
            // Cuts the chosen window at full height.
            objCreateFailure = Bitmap.createBitmap(bitmap, iCoerceIn3, 0, iCoerceIn, height);
            Intrinsics.checkNotNull(objCreateFailure);
            return (Bitmap) objCreateFailure;
        }
        // Portrait branch. The window height is width times 1.5, kept between 1 and height:
        // 400x900 gives 600, with a slack of 300.
        int iCoerceIn5 = RangesKt.coerceIn(MathKt.roundToInt(width / f2), 1, height);
        float faceCenterY;
        if (list.isEmpty()) {
            // With no faces, the center is taken at 40% of the height: 360 for a height of 900.
            faceCenterY = height * 0.4f;
        } else {
            ArrayList listMapY = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                float y = ((PointF) it.next()).y;
                listMapY.add(new Float(y));
            }
            faceCenterY = (float) CollectionsKt.averageOfFloat(listMapY);
        }
        // The face center lands 35% down the window. For 400x900 with no faces, 360 − 210 = 150,
        // and the result is clamped to 0..300.
        objCreateFailure = Bitmap.createBitmap(bitmap, 0, RangesKt.coerceIn(MathKt.roundToInt(faceCenterY - (iCoerceIn5 * 0.35f)), 0, height - iCoerceIn5), width, iCoerceIn5);
        Intrinsics.checkNotNull(objCreateFailure);
        return (Bitmap) objCreateFailure;
    }

    @Override
    public final String getCacheKey() {
        return this.cacheKey;
    }
}

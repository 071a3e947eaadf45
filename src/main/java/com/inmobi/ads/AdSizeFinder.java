/*
 * Picks, from the candidate sizes given by the ad unit's markup, the one that covers the most
 * screen area once scaled to fit the screen in density units. A candidate qualifies only if it is
 * enlarged at most about three times and covers more than half the screen. Ties are decided by
 * pixel ratio against density, and null is returned when nothing qualifies.
 */
package com.inmobi.ads;

import android.graphics.Point;
import android.support.annotation.Nullable;

import java.util.List;

public final class AdSizeFinder {
    @Nullable
    static bp findBestSize(bb adUnit, ag adContainerConfig) {
        bu markup = adUnit.b();
        Point screenSize = adContainerConfig.c_3.a;
        List<bp> candidates = markup.e();
        float density = com.inmobi.commons.core.utilities.b.c.a().c;
        // Pixels divided by density give density units: 1080x1920 at density 3 becomes 360x640,
        // with aspect 0.5625 and area 230400.
        double screenHeight = screenSize.y / density;
        double screenWidth = screenSize.x / density;
        double screenAspectRatio = screenWidth / screenHeight;
        double screenArea = screenWidth * screenHeight;
        bp bestSize = null;
        // Starting below zero lets the first qualifying candidate win, and the strict comparison
        // keeps an earlier equal-area candidate unless the tie rule replaces it.
        double bestArea = -1.0;
        double bestPixelRatio = 0.0;
        for (bp candidate : candidates) {
            int height = candidate.b;
            int width = candidate.a_3;
            double displayedWidth;
            double displayedHeight;
            // Fit the candidate inside the screen while keeping its aspect ratio
            if (screenAspectRatio > (double) width / height) {
                displayedWidth = width * (screenHeight / height);
                displayedHeight = screenHeight;
            } else {
                displayedHeight = height * (screenWidth / width);
                displayedWidth = screenWidth;
            }
            // Example: width 320 and height 480 give aspect 0.667, above the screen's 0.5625, so
            // the candidate fits to width as 360x540. Neither side is under a third of that, and
            // 194400 exceeds 115200, so it is kept.
            if (!(height < 0.33 * displayedHeight) && !(width < 0.33 * displayedWidth)) {
                double displayedArea = displayedWidth * displayedHeight;
                if (!(displayedArea <= 0.5 * screenArea)) {
                    if (displayedArea > bestArea) {
                        bestPixelRatio = height / displayedHeight;
                        bestArea = displayedArea;
                        bestSize = candidate;
                    } else if (displayedArea == bestArea) {
                        float currentDensity = com.inmobi.commons.core.utilities.b.c.a().c;
                        double pixelRatio = height / displayedHeight;
                        // On a tie, prefer the candidate whose pixel ratio moves closer to the screen density
                        if ((pixelRatio > bestPixelRatio && bestPixelRatio < currentDensity)
                                || (bestPixelRatio > currentDensity && pixelRatio < bestPixelRatio && pixelRatio > currentDensity)) {
                            bestSize = candidate;
                            bestPixelRatio = pixelRatio;
                        }
                    }
                }
            }
        }
        return bestSize;
    }
}

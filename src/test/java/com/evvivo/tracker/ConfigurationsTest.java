/*
 * Checks the validation and defaults of the tracker configuration objects without a device.
 * Setters throw IllegalArgumentException for out-of-range or null input and keep the previous
 * value. Getters on fresh objects return the defaults asserted here.
 */
package com.evvivo.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.EnumSet;

public class ConfigurationsTest {

    @Test
    public void imageTrackerConfigurationRejectsOutOfRangeAndNullValues() {
        ImageTrackerConfiguration configuration = new ImageTrackerConfiguration();
        // Zero is accepted as a threshold; -1 is rejected, and the value stays 0.
        configuration.setDistanceChangedThreshold(0);
        assertThrows(IllegalArgumentException.class, () -> configuration.setDistanceChangedThreshold(-1));
        assertEquals(0, configuration.getDistanceChangedThreshold());
        // Zero targets is rejected, and the default of 1 remains.
        assertThrows(IllegalArgumentException.class, () -> configuration.setMaximumNumberOfConcurrentlyTrackableTargets(0));
        assertEquals(1, configuration.getMaximumNumberOfConcurrentlyTrackableTargets());
        assertThrows(IllegalArgumentException.class, () -> configuration.setImageRecognitionRangeExtension(null));
        assertThrows(IllegalArgumentException.class, () -> configuration.setPhysicalTargetImageHeights(null));
        assertThrows(IllegalArgumentException.class, () -> configuration.setTrackerEfficiencyMode(null));
        // ObjectTrackerConfiguration applies the same null check to its efficiency mode.
        assertThrows(IllegalArgumentException.class, () -> new ObjectTrackerConfiguration().setTrackerEfficiencyMode(null));
        assertEquals(ImageTrackerConfiguration.ImageRecognitionRangeExtension.AUTO, configuration.getImageRecognitionRangeExtension());
    }

    @Test
    public void planeDetectionIsOffUntilEnabledAndNullEnablesTheDefaults() {
        InstantTrackerConfiguration configuration = new InstantTrackerConfiguration();
        PlaneDetectionConfiguration detection = new PlaneDetectionConfiguration();
        detection.setPlaneFilter(EnumSet.of(PlaneFilter.VERTICAL, PlaneFilter.ARBITRARY));
        // Setting a single filter replaces the earlier set of two rather than adding to it.
        detection.setPlaneFilter(PlaneFilter.HORIZONTAL);
        assertEquals(EnumSet.of(PlaneFilter.HORIZONTAL), detection.getPlaneFilters());

        configuration.enablePlaneDetection(detection);
        assertTrue(configuration.isPlaneDetectionEnabled());
        // Passing null still enables detection, but installs a new default configuration whose
        // only filter is HORIZONTAL_UPWARD. It replaces the configuration passed before.
        configuration.enablePlaneDetection(null);
        assertNotSame(detection, configuration.getPlaneDetectionConfiguration());
        assertEquals(EnumSet.of(PlaneFilter.HORIZONTAL_UPWARD), configuration.getPlaneDetectionConfiguration().getPlaneFilters());
        assertThrows(IllegalArgumentException.class, () -> configuration.setTrackerEfficiencyMode(null));
    }

    @Test
    public void cloudServiceAndRestorationConfigurationsKeepTheirDefaults() {
        CloudRecognitionServiceConfiguration configuration = new CloudRecognitionServiceConfiguration();
        // A new service configuration uses the SERVER_URL_EUROPE constant and has no conflict
        // solver; a null URL is rejected.
        assertEquals(CloudRecognitionServiceConfiguration.SERVER_URL_EUROPE, configuration.getcloudRecognitionServerURL());
        assertThrows(IllegalArgumentException.class, () -> configuration.setCloudRecognitionServerURL(null));
        assertNull(configuration.getTargetConflictSolver());

        InstantTargetRestorationConfiguration restoration = new InstantTargetRestorationConfiguration();
        assertEquals(InstantTargetRestorationConfiguration.InstantTargetExpansionPolicy.DISALLOW_EXPANSION, restoration.getPolicy());
    }
}

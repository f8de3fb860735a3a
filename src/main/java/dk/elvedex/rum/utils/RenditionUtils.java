/*
 * Picks, for each issue, the one folio descriptor whose rendition best suits this device's
 * display. filterFolioByRenditions groups the descriptors, and when two compete it calls
 * compareFolioRenditions. That method ranks them in stages: exact size matches from
 * matchDisplaySpace, then display coverage from largerThanDisplaySpace, then pixel count or
 * letterbox area from getFolioLetterBoxArea. Every helper takes the display sizes and default
 * orientation as arguments, so DeviceUtils is queried once per filter call. The three
 * collaborators are field-injected and must be set before any method runs.
 */
package dk.elvedex.rum.utils;

import dk.elvedex.rum.foliomodel.Dimension;
import dk.elvedex.rum.foliomodel.SupportedOrientations;
import dk.elvedex.rum.foliomodel.TargetDimension;
import dk.elvedex.rum.library.model.LibraryModel;
import dk.elvedex.rum.model.Orientation;
import dk.elvedex.rum.model.vo.FolioDescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RenditionUtils {
	@Inject DeviceUtils _deviceUtils;
	@Inject LibraryModel _libraryModel;
	@Inject FolioDescriptorUtils _folioDescriptorUtils;

	@Inject public RenditionUtils() {
	}

	/**
	 * Keeps one descriptor per key and returns them in the HashMap's unspecified order; an empty
	 * input gives an empty list. A stored descriptor that is viewable is never replaced. A
	 * non-viewable one gives way to a viewable newcomer, or, when both are non-viewable, to one
	 * that compareFolioRenditions ranks higher.
	 */
	public List<FolioDescriptor> filterFolioByRenditions(List<FolioDescriptor> folioDescriptors) {
		Map<String, FolioDescriptor> filtered = new HashMap<String, FolioDescriptor>();
		Dimension portraitDisplaySpace = _deviceUtils.getPortraitDisplaySpace();
		Dimension landscapeDisplaySpace = _deviceUtils.getLandscapeDisplaySpace();
		Orientation defaultOrientation = _deviceUtils.getDefaultOrientation();

		for (FolioDescriptor current : folioDescriptors) {

			// Descriptors that share an issue id compete for one slot. For stage descriptors the
			// subpath is appended, e.g. issue "42" with subpath "a" gets key "42_a", so each stage
			// subpath keeps its own entry.
			String sourceKey = current.issueId;

			// Store stage issues with any renditions
			if (_folioDescriptorUtils.isStage(current)) {
				sourceKey = sourceKey + "_" + current.subpath;
			}

			FolioDescriptor other = filtered.get(sourceKey);
			if (other == null) {
				filtered.put(sourceKey, current);
			} else {
				if (! _folioDescriptorUtils.isViewable(other)) {
					if (_folioDescriptorUtils.isViewable(current)) {
						filtered.put(sourceKey, current);
					} else {
						// A positive diff means current fits the device better than the stored
						// descriptor.
						int diff = compareFolioRenditions(current, other, portraitDisplaySpace, landscapeDisplaySpace, defaultOrientation);
						if (diff > 0) {
							filtered.put(sourceKey, current);
						} else if (diff == 0) {
							// if they match then pick the one with the earlier date
							Date currDate = current.date;
							Date otherDate = other.date;
							// A dated descriptor beats an undated stored one, and between two
							// dated ones the earlier wins; if current has no date, the stored one
							// stays.
							if ((currDate != null && otherDate == null)
								|| (currDate != null && otherDate != null && currDate.before(otherDate))) {
								filtered.put(sourceKey, current);
							}
						}
					}
				}
			}
		}
		return new ArrayList<FolioDescriptor>(filtered.values());
	}

	/**
	 * Total pixels of the rendition's target size, e.g. 768 by 1024 gives 786432; used as the last
	 * tie-breaker when neither rendition covers the display.
	 */
	protected Integer getFolioPixelCount(FolioDescriptor folio) {
		TargetDimension targetDimension = folio.targetDimensions;
		int narrowDimension = targetDimension.narrowDimension;
		int wideDimension = targetDimension.wideDimension;
		return narrowDimension * wideDimension;
	}

	/**
	 * Scores each orientation 1 when the rendition is at least as large as the display on both
	 * axes, else 0. For portrait, the narrow side is checked against the display width and the
	 * wide side against its height; landscape swaps them. An unsupported orientation keeps 0, and
	 * a null supported-orientations value counts as both. Example: with an 800x1280 portrait
	 * space, 1536x2048 scores 1 and 768x1024 scores 0.
	 */
	protected Map<Orientation, Integer> largerThanDisplaySpace(FolioDescriptor folio, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace) {
		// Compute how many orientation that will downsize the rendition on the user's device
		Map<Orientation, Integer> largerThanDisplaySpace = new HashMap<Orientation, Integer>();
		largerThanDisplaySpace.put(Orientation.LANDSCAPE, 0);
		largerThanDisplaySpace.put(Orientation.PORTRAIT, 0);
		SupportedOrientations ort = _folioDescriptorUtils.evaluateSupportedOrientations(folio);
		TargetDimension dimension = folio.targetDimensions;

		// if there aren't supported orientations specified = both
		if (ort == null || ort == SupportedOrientations.BOTH || ort == SupportedOrientations.PORTRAIT_ONLY) {
			if (dimension.narrowDimension >= portraitDisplaySpace.width && dimension.wideDimension >= portraitDisplaySpace.height) {
				largerThanDisplaySpace.put(Orientation.PORTRAIT, 1);
			}
		}

		if (ort == null || ort == SupportedOrientations.BOTH || ort == SupportedOrientations.LANDSCAPE_ONLY) {
			if (dimension.narrowDimension >= landscapeDisplaySpace.height && dimension.wideDimension >= landscapeDisplaySpace.width) {
				largerThanDisplaySpace.put(Orientation.LANDSCAPE, 1);
			}
		}
		return largerThanDisplaySpace;
	}

	/**
	 * Returns the Letterbox and Windowbox pixel area of the rendition scaled to screen/device dimensions.
	 */
	protected Map<Orientation, Integer> getFolioLetterBoxArea(FolioDescriptor folio, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace) {
		// Orientations the folio doesn't support keep Integer.MAX_VALUE, so they lose any area
		// comparison in compareFolioRenditions.
		Map<Orientation, Integer> letterBoxAreas = new HashMap<Orientation, Integer>();
		letterBoxAreas.put(Orientation.LANDSCAPE, Integer.MAX_VALUE);
		letterBoxAreas.put(Orientation.PORTRAIT, Integer.MAX_VALUE);
		SupportedOrientations ort = _folioDescriptorUtils.evaluateSupportedOrientations(folio);
		TargetDimension dimension = folio.targetDimensions;

		// if there aren't supported orientations specified = both
		if (ort == null || ort == SupportedOrientations.BOTH || ort == SupportedOrientations.PORTRAIT_ONLY) {
			// Scale the rendition to fill the portrait height. If that makes it wider than the
			// display, scale to the width instead and measure the unused bars above and below.
			// Example: a display of 800x1280 and a rendition of 768x1024 give scaledWidth 960,
			// which is too wide, so scaledHeight truncates to 1066 and the area is 800 * 214 =
			// 171200.
			int scaledWidth = (int) ((float) dimension.narrowDimension * portraitDisplaySpace.height / dimension.wideDimension);
			int letterBoxArea;
			if (scaledWidth > portraitDisplaySpace.width) {
				int scaledHeight = (int) ((float) dimension.wideDimension * portraitDisplaySpace.width / dimension.narrowDimension);
				letterBoxArea = portraitDisplaySpace.width * (portraitDisplaySpace.height - scaledHeight);
			} else {
				letterBoxArea = portraitDisplaySpace.height * (portraitDisplaySpace.width - scaledWidth);
			}
			letterBoxAreas.put(Orientation.PORTRAIT, letterBoxArea);
		}

		if (ort == null || ort == SupportedOrientations.BOTH || ort == SupportedOrientations.LANDSCAPE_ONLY) {
			// Same method with the rendition turned: its wide side runs along the display width
			// and its narrow side along the display height.
			int scaledWidth = (int) ((float) dimension.wideDimension * landscapeDisplaySpace.height / dimension.narrowDimension);
			int letterBoxArea;
			if (scaledWidth > landscapeDisplaySpace.width) {
				int scaledHeight = (int) ((float) dimension.narrowDimension * landscapeDisplaySpace.width / dimension.wideDimension);
				letterBoxArea = landscapeDisplaySpace.width * (landscapeDisplaySpace.height - scaledHeight);
			} else {
				letterBoxArea = landscapeDisplaySpace.height * (landscapeDisplaySpace.width - scaledWidth);
			}
			letterBoxAreas.put(Orientation.LANDSCAPE, letterBoxArea);
		}

		return letterBoxAreas;
	}

	/**
	 * Scores each supported orientation whose display size the rendition matches exactly: 2 for
	 * the default orientation, 1 for the other, 0 for no match. Summed scores range from 0 to 3.
	 */
	protected Map<Orientation, Integer> matchDisplaySpace(FolioDescriptor folio, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace, Orientation defaultOrientation) {

		// Compute how many orientation that match the user's displays
		Map<Orientation, Integer> orientationMatchers = new HashMap<Orientation, Integer>();
		orientationMatchers.put(Orientation.LANDSCAPE, 0);
		orientationMatchers.put(Orientation.PORTRAIT, 0);
		SupportedOrientations ort = _folioDescriptorUtils.evaluateSupportedOrientations(folio);
		TargetDimension dimension = folio.targetDimensions;

		// if there aren't supported orientations specified = both
		if (ort == null || ort == SupportedOrientations.BOTH || ort == SupportedOrientations.PORTRAIT_ONLY) {
			if (dimension.narrowDimension == portraitDisplaySpace.width && dimension.wideDimension == portraitDisplaySpace.height) {
				orientationMatchers.put(Orientation.PORTRAIT, defaultOrientation == Orientation.PORTRAIT ? 2 : 1);
			}
		}

		if (ort == null || ort == SupportedOrientations.BOTH || ort == SupportedOrientations.LANDSCAPE_ONLY) {
			if (dimension.narrowDimension == landscapeDisplaySpace.height && dimension.wideDimension == landscapeDisplaySpace.width) {
				orientationMatchers.put(Orientation.LANDSCAPE, defaultOrientation == Orientation.LANDSCAPE ? 2 : 1);
			}
		}

		return orientationMatchers;
	}

	/**
	 * Evaluates if the renditions are equally matched against the device display.
	 * If so compare using other factors like pixel count or letterbox area size.
	 *
	 * @return int difference of matches against the device display
	 */
	protected int compareFolioRenditions(FolioDescriptor folio, FolioDescriptor other, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace, Orientation defaultOrientation) {
		// A positive result means folio suits the device better than other, and a negative one the
		// reverse; callers only check the sign.
		int diff;

		// match folio to screen resolutions
		Map<Orientation, Integer> folioOrientationMatchers = matchDisplaySpace(folio, portraitDisplaySpace, landscapeDisplaySpace, defaultOrientation);
		int portraitMatch = folioOrientationMatchers.get(Orientation.PORTRAIT);
		Integer matchFolio = folioOrientationMatchers.get(Orientation.LANDSCAPE) + portraitMatch;

		// match other folio to screen resolutions
		Map<Orientation, Integer> otherOrientationMatchers = matchDisplaySpace(other, portraitDisplaySpace, landscapeDisplaySpace, defaultOrientation);
		int portraitOtherMatch = otherOrientationMatchers.get(Orientation.PORTRAIT);
		Integer matchOther = otherOrientationMatchers.get(Orientation.LANDSCAPE) + portraitOtherMatch;

		// Exact matches decide first: if either rendition matches the display size, the higher
		// summed score wins, e.g. 2 against 1 gives a positive diff.
		if (matchFolio > 0 || matchOther > 0) {
			diff = matchFolio.compareTo(matchOther);
		} else {
			// Downsize to device screen only (no routine upsize)
			Map<Orientation, Integer> largerThanDisplaySpaceFolioOrientationMatchers = largerThanDisplaySpace(folio, portraitDisplaySpace, landscapeDisplaySpace);
			int portraitFolioMatch = largerThanDisplaySpaceFolioOrientationMatchers.get(Orientation.PORTRAIT);
			Integer matchFolioDownsizeToDevice = largerThanDisplaySpaceFolioOrientationMatchers.get(Orientation.LANDSCAPE) + portraitFolioMatch;

			Map<Orientation, Integer> largerThanDisplaySpaceOtherOrientationMatchers = largerThanDisplaySpace(other, portraitDisplaySpace, landscapeDisplaySpace);
			int portraitOtherFolioMatch = largerThanDisplaySpaceOtherOrientationMatchers.get(Orientation.PORTRAIT);
			Integer matchOtherDownsizeToDevice = largerThanDisplaySpaceOtherOrientationMatchers.get(Orientation.LANDSCAPE) + portraitOtherFolioMatch;

			// If exactly one count is zero, the rendition that covers the display in more
			// orientations wins; if both are zero, more pixels wins.
			if (matchFolioDownsizeToDevice * matchOtherDownsizeToDevice == 0) { // At least one is not larger than the device in any orientation
				if (matchFolioDownsizeToDevice != matchOtherDownsizeToDevice) {
					diff = matchFolioDownsizeToDevice.compareTo(matchOtherDownsizeToDevice);
				} else {
					// compare by pixel count
					diff = getFolioPixelCount(folio).compareTo(getFolioPixelCount(other));
				}

			} else {  // Both renditions are at least as large as the device in some orientation, check letterbox sizes
				// default orientation
				Map<Orientation, Integer> folioDeviceLetterBoxAreas = getFolioLetterBoxArea(folio, portraitDisplaySpace, landscapeDisplaySpace);
				Integer folioLetterboxAreaForDefaultOrt = folioDeviceLetterBoxAreas.get(defaultOrientation);
				Map<Orientation, Integer> otherDeviceLetterBoxAreas = getFolioLetterBoxArea(other, portraitDisplaySpace, landscapeDisplaySpace);
				// The sign is flipped because a smaller letterbox area, meaning less unused
				// screen, is the better fit.
				diff = -folioLetterboxAreaForDefaultOrt.compareTo(otherDeviceLetterBoxAreas.get(defaultOrientation));
				if (diff == 0) {
					// use other orientation
					Orientation otherOrt = (defaultOrientation == Orientation.PORTRAIT) ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
					diff = -folioDeviceLetterBoxAreas.get(otherOrt).compareTo(otherDeviceLetterBoxAreas.get(otherOrt));
				}
			}
		}
		return diff;
	}
}

// Stand-in for the platform's geocoding backend (a server) under Robolectric. Robolectric's own
// geocoder keeps its addresses per Geocoder object, which the project makes and drops inside each
// look-up; here one list, filled by a run (setAddresses), answers every Geocoder. Reverse look-ups
// give the addresses within 1 km, nearest first; forward look-ups those whose lines or feature
// name match the text. Registered in src/test/resources/robolectric.properties.
package shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(Geocoder.class)
public class ShadowGeocoderService {
    private static final float NEARBY_METRES = 1000;
    private static final List<Address> ADDRESSES = new CopyOnWriteArrayList<>();

    public static void setAddresses(List<Address> addresses) {
        ADDRESSES.clear();
        ADDRESSES.addAll(addresses);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : ADDRESSES) {
            if (distance(address, latitude, longitude) <= NEARBY_METRES) {
                found.add(address);
            }
        }
        found.sort(Comparator.comparingDouble(address -> distance(address, latitude, longitude)));
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : ADDRESSES) {
            boolean matches = address.getFeatureName() != null && (locationName.contains(address.getFeatureName())
                    || address.getFeatureName().contains(locationName));
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                matches |= address.getAddressLine(i).contains(locationName);
            }
            if (matches && found.size() < maxResults) {
                found.add(address);
            }
        }
        return found;
    }

    private static float distance(Address address, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), result);
        return result[0];
    }
}

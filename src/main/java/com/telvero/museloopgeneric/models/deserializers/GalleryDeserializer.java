/*
 * Turns a gallery JSON object into a Gallery. Plain string fields are copied directly, and
 * LanguageString and list fields are handed back to Gson through the context. The stationList is
 * then reordered to follow the ID order given in Stations.
 */
package com.telvero.museloopgeneric.models.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.models.Station;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryDeserializer implements JsonDeserializer<Gallery> {

    @Override
    public Gallery deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Gallery gallery = new Gallery();

        Type lsType = new TypeToken<LanguageString>(){}.getType();

        // TypeToken subclasses capture the full generic type, which List<Station>.class cannot
        // express, so Gson knows the element class.
        Type stringListType = new TypeToken<List<String>>(){}.getType();
        Type stationListType = new TypeToken<List<Station>>(){}.getType();

        // Any element that is not an object yields an empty Gallery, not null or an exception.
        if (json.isJsonObject()) {
            JsonObject galleryObj = json.getAsJsonObject();

            // These keys are required: get returns null for an absent key, and getAsString would
            // then throw.
            String id = galleryObj.get("ID").getAsString();
            gallery.setID(id);

            String cover = galleryObj.get("Cover").getAsString();
            gallery.setCover(cover);

            LanguageString location = context.deserialize(galleryObj.get("Location"), lsType);
            gallery.setLocation(location);

            LanguageString instructions = context.deserialize(galleryObj.get("Instructions"), lsType);
            gallery.setInstructions(instructions);

            LanguageString name = context.deserialize(galleryObj.get("Name"), lsType);
            gallery.setName(name);

            LanguageString allDone = context.deserialize(galleryObj.get("AllDone"), lsType);
            gallery.setAllDone(allDone);

            String museumId = galleryObj.get("MuseumID").getAsString();
            gallery.setMuseumID(museumId);

            // Declared final because the anonymous comparator below captures it.
            final List<String> stations = context.deserialize(galleryObj.get("Stations"), stringListType);
            gallery.setStations(stations);

            List<Station> stationList = context.deserialize(galleryObj.get("stationList"), stationListType);
            // Orders stations by their ID's position in Stations. With Stations ["s2","s1"], s1
            // has index 1 and s2 has 0, so compare(s1, s2) is 1 and s2 comes first. An ID not
            // listed gets -1 and sorts before all listed ones. The sort is stable, so ties keep
            // their JSON order.
            Collections.sort(stationList, new Comparator<Station>() {
                @Override
                public int compare(Station lhs, Station rhs) {
                    return stations.indexOf(lhs.getID()) - stations.indexOf(rhs.getID());
                }
            });
            gallery.setStationList(stationList);
        }

        return gallery;
    }
}

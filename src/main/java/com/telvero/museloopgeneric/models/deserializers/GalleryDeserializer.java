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

/**
 * Builds a Gallery by hand so its stationList can be reordered to follow the Stations ID list
 * after the usual field mapping.
 */
public class GalleryDeserializer implements JsonDeserializer<Gallery> {

    @Override
    public Gallery deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Gallery gallery = new Gallery();

        Type lsType = new TypeToken<LanguageString>(){}.getType();

        Type stringListType = new TypeToken<List<String>>(){}.getType();
        Type galleryListType = new TypeToken<List<Station>>(){}.getType();

        // A JSON null or primitive falls through and yields an empty Gallery rather than an
        // exception.
        if (json.isJsonObject()) {
            JsonObject stationObj = json.getAsJsonObject();

            // get() returns null for a missing key, so an absent ID, Cover or MuseumID throws
            // NullPointerException here.
            String id = stationObj.get("ID").getAsString();
            gallery.setID(id);

            String cover = stationObj.get("Cover").getAsString();
            gallery.setCover(cover);

            LanguageString location = context.deserialize(stationObj.get("Location"), lsType);
            gallery.setLocation(location);

            LanguageString instructions = context.deserialize(stationObj.get("Instructions"), lsType);
            gallery.setInstructions(instructions);

            LanguageString name = context.deserialize(stationObj.get("Name"), lsType);
            gallery.setName(name);

            LanguageString allDone = context.deserialize(stationObj.get("AllDone"), lsType);
            gallery.setAllDone(allDone);

            String museumId = stationObj.get("MuseumID").getAsString();
            gallery.setMuseumID(museumId);

            final List<String> stations = context.deserialize(stationObj.get("Stations"), stringListType);
            gallery.setStations(stations);

            // If "stationList" is absent, deserialize returns null and the sort below throws.
            List<Station> stationList = context.deserialize(stationObj.get("stationList"), galleryListType);
            // Sorts by each station's position in the Stations list; e.g. Stations ["b","a"] puts
            // station "b" first. An ID missing from the list has index -1 and sorts ahead of all
            // listed ones.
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

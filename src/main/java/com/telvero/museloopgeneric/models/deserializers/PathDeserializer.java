/*
 * Builds a Path from its JSON object the same way galleries are built. Strings and the int Order
 * are read directly, LanguageString and lists go through the Gson context, and galleryList is
 * sorted to follow the ID order in Galleries.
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
import com.telvero.museloopgeneric.models.Path;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PathDeserializer implements JsonDeserializer<Path> {

    @Override
    public Path deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Path path = new Path();

        Type lsType = new TypeToken<LanguageString>(){}.getType();

        Type stringListType = new TypeToken<List<String>>(){}.getType();
        Type galleryListType = new TypeToken<List<Gallery>>(){}.getType();

        // A non-object element returns a Path with nothing set.
        if (json.isJsonObject()) {
            JsonObject pathObj = json.getAsJsonObject();

            String id = pathObj.get("ID").getAsString();
            path.setID(id);

            String cover = pathObj.get("Cover").getAsString();
            path.setCover(cover);

            // Order must be present and numeric; a missing key gives null from get, and the call
            // then throws.
            int order = pathObj.get("Order").getAsInt();
            path.setOrder(order);

            LanguageString instructions = context.deserialize(pathObj.get("Instructions"), lsType);
            path.setInstructions(instructions);

            String museumId = pathObj.get("MuseumID").getAsString();
            path.setMuseumID(museumId);

            // Must be final so the comparator can read it; it is also the only source of the sort
            // order.
            final List<String> galleries = context.deserialize(pathObj.get("Galleries"), stringListType);
            path.setGalleries(galleries);

            List<Gallery> galleriesList = context.deserialize(pathObj.get("galleryList"), galleryListType);
            // Position in Galleries decides the order. With Galleries ["g1","g3"], gallery g3 has
            // index 1 and g1 has 0, so g1 goes first. Unlisted IDs get -1 and move to the front.
            Collections.sort(galleriesList, new Comparator<Gallery>() {
                @Override
                public int compare(Gallery lhs, Gallery rhs) {
                    return galleries.indexOf(lhs.getID()) - galleries.indexOf(rhs.getID());
                }
            });
            path.setGalleryList(galleriesList);
        }

        return path;
    }
}

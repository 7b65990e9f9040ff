/*
 * Builds a Station from JSON, reading strings directly and LanguageString fields through the Gson
 * context. It then deserializes the nested game object as the concrete Game subclass that the
 * station's Type names.
 */
package com.telvero.museloopgeneric.models.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.models.games.Game;

import java.lang.reflect.Type;

public class StationDeserializer implements JsonDeserializer<Station> {

    @Override
    public Station deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Station station = new Station();

        Type lsType = new TypeToken<LanguageString>(){}.getType();


        // Non-object input returns a blank Station.
        if (json.isJsonObject()) {
            JsonObject stationObj = json.getAsJsonObject();

            // Type is read first because it later picks the game class. It must be present, as
            // must every key read with getAsString.
            String type = stationObj.get("Type").getAsString();
            station.setType(type);

            LanguageString name = context.deserialize(stationObj.get("Name"), lsType);
            station.setName(name);

            String id = stationObj.get("ID").getAsString();
            station.setID(id);

            LanguageString directions = context.deserialize(stationObj.get("Directions"), lsType);
            station.setDirections(directions);

            String year = stationObj.get("Year").getAsString();
            station.setYear(year);

            String profile = stationObj.get("ProfileImage").getAsString();
            station.setProfileImage(profile);

            String museumId = stationObj.get("MuseumID").getAsString();
            station.setMuseumID(museumId);

            LanguageString anecdote = context.deserialize(stationObj.get("Anecdote"), lsType);
            station.setAnecdote(anecdote);

            LanguageString artistName = context.deserialize(stationObj.get("ArtistName"), lsType);
            station.setArtistName(artistName);

            // The game's concrete class is picked by the station type
            Type classType = Game.SUPPORTED_GAMES.get(type);
            // Passing the concrete class lets Gson build, say, an ISpyGame for type "ispy" and
            // read its Art and Layers; the abstract Game itself could not be instantiated. The
            // JSON key here is lowercase "game".
            Game game = context.deserialize(stationObj.get("game"), classType);
            station.setGame(game);
        }

        return station;
    }
}

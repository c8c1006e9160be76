package com.dorrivio.distancefinder.model;

import java.io.Serializable;
import java.util.List;

/**
 * The Directions API's JSON answer, as Gson parses it. It is handed to RouteActivity as an Intent
 * extra, so it and its parts are Serializable.
 */
public class RouteModel implements Serializable {
    /**
     * Field names must equal the JSON keys, since Gson fills fields by name; a field with no
     * matching key stays null.
     */
    private String status;
    private List<Route> routes;

    public String getStatus() { return status; }
    /**
     * Only the exact text "OK" counts as success; a missing status does not.
     */
    public boolean isSuccess() { return "OK".equals(status); }
    public List<Route> getRoutes() { return routes; }

    public static class Route implements Serializable {
        private List<Leg> legs;

        public List<Leg> getLegs() { return legs; }
    }

    public static class Leg implements Serializable {
        private TextValue distance, duration;
        /**
         * The snake_case names follow the JSON keys and must not be renamed.
         */
        private String start_address, end_address;
        private Loc start_location, end_location;
        private List<Step> steps;

        public TextValue getDistance() { return distance; }
        public TextValue getDuration() { return duration; }
        public String getStart_address() { return start_address; }
        public String getEnd_address() { return end_address; }
        public Loc getStart_location() { return start_location; }
        public Loc getEnd_location() { return end_location; }
        public List<Step> getSteps() { return steps; }
    }

    public static class TextValue implements Serializable {
        private String text;

        public String getText() { return text; }
    }

    public static class Step implements Serializable {
        private Loc start_location, end_location;

        public Loc getStart_location() { return start_location; }
        public Loc getEnd_location() { return end_location; }
    }

    /** A point as the service sends it; name is the geocoder's name for it, set by DistanceActivity. */
    public static class Loc implements Serializable {
        /**
         * lat and lng are Strings; Gson reads JSON numbers into them. name never comes from the
         * JSON and stays null until setName.
         */
        private String lat, lng, name;

        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}

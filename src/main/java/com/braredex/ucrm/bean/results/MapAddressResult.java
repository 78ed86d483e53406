/*
 * Mirrors a map address response: a top-level code and message around a DataEntity holding two
 * place records, country and route. Each record has a location type, formatted address, place id
 * and a lat/lng pair. The route also has a list of type tags and a structured address split into
 * country, state and postal code, each with short and long names. Every nested class is static, so
 * a deserializer can create it without an outer instance. Field names match the response keys
 * exactly, so renaming a field breaks its binding.
 */
package com.braredex.ucrm.bean.results;

import java.util.List;

public class MapAddressResult {


    /**
     * code : 0
     * message : 返回成功
     * data : {"country":{"location_type":"GEOMETRIC_CENTER","short_name":"UK","long_name":"United Kingdom","formatted_address":"United Kingdom","location":{"lat":55.37805,"lng":-3.435973},"place_id":""},"route":{"location_type":"APPROXIMATE","formatted_address":"Greenwich GB","types":["locality","political"],"place_id":"ChIJK6h4w2FhdkgRlilzniFiM5I","location":{"lat":51.481888,"lng":0.0019299999999999999}}}
     */

    public int code;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        /**
         * country : {"location_type":"GEOMETRIC_CENTER","short_name":"UK","long_name":"United Kingdom","formatted_address":"United Kingdom","location":{"lat":55.37805,"lng":-3.435973},"place_id":""}
         * route : {"location_type":"APPROXIMATE","formatted_address":"Greenwich GB","types":["locality","political"],"place_id":"ChIJK6h4w2FhdkgRlilzniFiM5I","location":{"lat":51.481888,"lng":0.0019299999999999999}}
         */

        public CountryEntityX country;
        public RouteEntity route;

        /**
         * The X suffix keeps this class and its LocationEntityX apart from the same-shaped classes
         * inside RouteEntity; they are separate types and cannot be assigned to one another.
         */
        public static class CountryEntityX {
            /**
             * location_type : GEOMETRIC_CENTER
             * short_name : UK
             * long_name : United Kingdom
             * formatted_address : United Kingdom
             * location : {"lat":55.37805,"lng":-3.435973}
             * place_id :
             */

            public String location_type;
            public String short_name;
            public String long_name;
            public String formatted_address;
            public LocationEntityX location;
            public String place_id;

            /**
             * lat and lng are primitive doubles, so a missing location value reads as 0.0, which
             * is a real coordinate and cannot be told apart from absence.
             */
            public static class LocationEntityX {
                /**
                 * lat : 55.37805
                 * lng : -3.435973
                 */

                public double lat;
                public double lng;
            }
        }

        public static class RouteEntity {
            /**
             * location_type : APPROXIMATE
             * formatted_address : Greenwich GB
             * types : ["locality","political"]
             * address : {"country":{"short_name":"UK","long_name":"United Kingdom"},"state":{"short_name":"England","long_name":"England"},"postal_code":{"short_name":"SE10","long_name":"SE10"}}
             * place_id : ChIJK6h4w2FhdkgRlilzniFiM5I
             * location : {"lat":51.481888,"lng":0.0019299999999999999}
             */

            public String location_type;
            public String formatted_address;
            /**
             * Stays null when the route carries no address key; the sample on the class shows such
             * a route.
             */
            public AddressEntity address;
            public String place_id;
            public LocationEntity location;
            /**
             * Holds the type tags as plain strings in response order; null if the key is absent.
             */
            public List<String> types;

            /**
             * Each part is a separate class even though all three have the same two fields, so
             * they cannot be passed in place of one another.
             */
            public static class AddressEntity {
                /**
                 * country : {"short_name":"UK","long_name":"United Kingdom"}
                 * state : {"short_name":"England","long_name":"England"}
                 * postal_code : {"short_name":"SE10","long_name":"SE10"}
                 */

                public CountryEntity country;
                public StateEntity state;
                public PostalCodeEntity postal_code;

                public static class CountryEntity {
                    /**
                     * short_name : UK
                     * long_name : United Kingdom
                     */

                    public String short_name;
                    public String long_name;
                }

                public static class StateEntity {
                    /**
                     * short_name : England
                     * long_name : England
                     */

                    public String short_name;
                    public String long_name;
                }

                public static class PostalCodeEntity {
                    /**
                     * short_name : SE10
                     * long_name : SE10
                     */

                    public String short_name;
                    public String long_name;
                }
            }

            /**
             * Same shape as LocationEntityX but a distinct type.
             */
            public static class LocationEntity {
                /**
                 * lat : 51.481888
                 * lng : 0.0019299999999999999
                 */

                public double lat;
                public double lng;
            }
        }
    }
}

// Part of the stand-in of the app's server: computes the data of one API's answer from the
// request. Returns any object that JSON can write (a JSONObject, a map, a POJO); throw ApiError to
// fail.
package server;

public interface ApiAnswer {
    Object answer(ApiRequest request, ServerData data);
}

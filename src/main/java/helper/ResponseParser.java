package helper;

/**
 * Takes the JSON object out of a server response body, dropping anything printed before or after
 * it.
 */
public class ResponseParser {

    private String result;

    public void parse(String response) {
        int start = response.indexOf('{');
        int end = response.lastIndexOf('}');
        // The result runs from the first '{' to the last '}'. For example, "ok{\"a\":1}\n" gives
        // {"a":1}. Without such a pair the body is kept whole.
        result = start >= 0 && end > start ? response.substring(start, end + 1) : response;
    }

    public String getResult() {
        return result;
    }
}

// Part of the lessons API stand-in (see LessonServer): a refused request, replied as {code, message}.
package server;

public class ApiError extends RuntimeException {

    /** Token unknown or empty. */
    public static final int TOKEN = 300;
    /** The per-endpoint special answer (no shop, coins too few, ...). */
    public static final int SPECIAL = 202;
    /** Any other refusal (wrong password, bad code, missing field, ...). */
    public static final int FAIL = 400;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiError fail(String message) {
        return new ApiError(FAIL, message);
    }
}

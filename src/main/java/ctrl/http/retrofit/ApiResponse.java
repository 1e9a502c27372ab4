package ctrl.http.retrofit;

/** The envelope of the server's answers: code 200 for success, else msg says why. */
public class ApiResponse {
    public static final int OK = 200;

    public int code;
    public String msg;
    public Object data;
}

// Stand-in for the joystick server: prints each Joystick sent to the port given as its one argument.
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class JoystickServer {

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		while (true) {
			try (Socket socket = server.accept()) {
				System.out.println(new ObjectInputStream(socket.getInputStream()).readObject());
			} catch (EOFException e) {
				System.out.println("A connection closed with nothing sent.");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}

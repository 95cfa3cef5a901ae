/*
 * Turns a named public method that takes no arguments into an ActionListener; each event looks the
 * method up on the target's runtime class and calls it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

class ReflectiveAction implements ActionListener {

    private String methodName;
    private Object target;

    public ReflectiveAction(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }
    
    public void actionPerformed(ActionEvent e) {
	try {
	    Class[] argTypes = {};
	    // A missing or non-public method, or an exception thrown inside it, is only printed.
	    Method m = target.getClass().getMethod(methodName, argTypes);
	    Object[] arguments = {};
	    m.invoke(target, arguments);
        } catch (Exception ex) {
	    ex.printStackTrace();
	}
    }
}

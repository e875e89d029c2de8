import com.renvania.utils.FileCachePurger;

/** PurgeExample
 * Uso: java -cp target/classes examples/PurgeExample.java DIR MAX ORE [SUFFISSO...]
 */
public class PurgeExample {

	public static void main(String[] args) throws Exception {
		FileCachePurger fh = new FileCachePurger(args[0],
			Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		for (int i=3;i<args.length;i++) {
			fh.addFileFilter(args[i]);
		}
		fh.delete();
	}
}

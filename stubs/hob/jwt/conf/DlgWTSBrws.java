/* Stand-in for the terminal-server browser hob.jwt.conf.DlgWTSBrws (HOB JWT library): small working replacement,
   only the members the editor calls. It does not browse the network; the user types servers and ports. */
package hob.jwt.conf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog to choose terminal servers: the user enters server and port, adds them to
 * the list and closes with OK. getData() then returns {server0, port0, server1, port1, ...}.
 */
public class DlgWTSBrws extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final JTextField tfServer = new JTextField(20);
    private final JTextField tfPort;
    private final DefaultListModel<String> model = new DefaultListModel<String>();
    private final List<String[]> entries = new ArrayList<String[]>();
    private final JLabel lbMsg = new JLabel(" ");
    private final JButton btnAdd = new JButton("Add"), btnOk = new JButton("OK"), btnCancel = new JButton("Cancel");
    private Object[] data = null;

    /** b1 and b2 are accepted for compatibility and ignored. */
    public DlgWTSBrws(Frame owner, boolean modal, int port, boolean b1, boolean b2)
    {
        super(owner, "Terminal Servers", modal);
        tfPort = new JTextField(Integer.toString(port), 6);
        tfServer.setName("server"); tfPort.setName("port");
        btnAdd.setName("add"); btnOk.setName("ok"); btnCancel.setName("cancel");
        JList<String> list = new JList<String>(model);
        list.setName("list");
        lbMsg.setForeground(Color.RED);

        JPanel pnlInput = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlInput.add(new JLabel("Server:"), gbc);
        gbc.weightx = 1.0; pnlInput.add(tfServer, gbc);
        gbc.weightx = 0.0; pnlInput.add(new JLabel("Port:"), gbc);
        pnlInput.add(tfPort, gbc);
        pnlInput.add(btnAdd, gbc);

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnOk);
        pnlButtons.add(btnCancel);
        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(lbMsg, BorderLayout.CENTER);
        pnlSouth.add(pnlButtons, BorderLayout.EAST);

        JScrollPane sp = new JScrollPane(list);
        sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5), sp.getBorder()));
        getContentPane().add(pnlInput, BorderLayout.NORTH);
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(pnlSouth, BorderLayout.SOUTH);

        tfServer.addActionListener(this);
        tfPort.addActionListener(this);
        btnAdd.addActionListener(this);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        getRootPane().setDefaultButton(btnOk);
        getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(480, 300);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == btnCancel) {
            data = null;
            dispose();
        } else if (src == btnOk) {
            if (tfServer.getText().trim().length() > 0 && !m_add()) return; // typed but not added yet
            if (!entries.isEmpty()) {
                data = new Object[entries.size() * 2];
                for (int i = 0; i < entries.size(); i++) {
                    data[2 * i] = entries.get(i)[0];
                    data[2 * i + 1] = entries.get(i)[1];
                }
            }
            dispose();
        } else {
            m_add();
        }
    }

    /** Adds the entered server and port to the list; false if the input is not valid. */
    private boolean m_add()
    {
        String srv = tfServer.getText().trim(), prt = tfPort.getText().trim();
        int nPort = -1;
        try { nPort = Integer.parseInt(prt); } catch (NumberFormatException ex) { /* invalid */ }
        if (srv.length() == 0 || srv.matches(".*[\\s:].*") && !srv.matches("[0-9A-Fa-f:.]+")) {
            lbMsg.setText("Please enter a server name or address.");
            tfServer.requestFocusInWindow();
            return false;
        }
        if (nPort < 1 || nPort > 65535) {
            lbMsg.setText("Please enter a port between 1 and 65535.");
            tfPort.requestFocusInWindow();
            return false;
        }
        prt = Integer.toString(nPort);
        if (!model.contains(srv + ":" + prt)) {
            entries.add(new String[] {srv, prt});
            model.addElement(srv + ":" + prt);
        }
        tfServer.setText("");
        lbMsg.setText(" ");
        tfServer.requestFocusInWindow();
        return true;
    }

    /** Chosen servers as {server0, port0, server1, port1, ...}, or null on cancel or if none was chosen. */
    public Object[] getData()
    {
        return data;
    }
}
